/*
 * Record-store commands called by script name. Each parameter vector starts with the store name,
 * and the rest are values to write or names to read into. `openStores` maps names to
 * `RecordStoreHandler` objects, and every command except `open` and `delete` needs the store to be
 * in that map already. Writes are buffered until `flush`. Reads queue `name=value` texts that
 * `get` joins and runs as a script. `invoke` returns an empty string in every case, and any
 * exception ends the command without a report.
 */
package net.talneza.plugins;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.AppState;
import unnamed.Plugin;

public class RMS implements Plugin {
    
    /**
     * Position of the store name in the parameter vector.
     */
    private static int nameIndex = 0;    

    public RMS() {
    }

    public final String getName() {
        return "RMS";
    }

    public final boolean isSupported() {
        return true;
    }

    public final Object invoke(String cmd, Vector vParams) {
        String result = "";
        // A command on a store that was never opened throws in `findHandler` and is dropped here,
        // so it has no effect.
        try{
            if (isCommand(cmd, "open")){
                openStore(vParams);
            } else if (isCommand(cmd, "close")){
                closeStore(vParams);
            } else if (isCommand(cmd, "delete")){
                deleteStore(vParams);
            } else if (isCommand(cmd, "flush")){
                flushStore(vParams);
            } else if (isCommand(cmd, "storeUTF")){
                storeUTF(vParams);
            } else if (isCommand(cmd, "storeBoolean")){
                storeBoolean(vParams);
            } else if (isCommand(cmd, "storeInt")){
                storeInt(vParams);
            } else if (isCommand(cmd, "get")){
                getRecords(vParams);
            } else if (isCommand(cmd, "readUTF")){
                readUTF(vParams);
            } else if (isCommand(cmd, "readBoolean")){
                readBoolean(vParams);
            } else if (isCommand(cmd, "readInt")){
                readInt(vParams);
            } else{
                AppState.log(2, 7, 
                     new StringBuffer(getName()).append('.').append(cmd).toString(), true);        
            }
        } catch (Exception ex){
            // errors are silently ignored
        }          
        return result;
    }
    
    public final void closeStore(Vector vParams) throws Exception{
        RecordStoreHandler rs = findHandler(vParams);
        rs.close();
    }
    
    public final void deleteStore(Vector vParams) throws Exception{
        RecordStoreHandler rs = null;
        try{
            // `delete` also works on a store that is not open. It builds a temporary handler from
            // the name alone.
            rs = findHandler(vParams);
        } catch (Exception ex){
            rs = new RecordStoreHandler(getStoreName(vParams));
        }              
        rs.delete();
        // Removing the entry means a later `open` builds a fresh handler with an empty buffer and
        // read position 0.
        openStores.remove(rs.name);
    }    
    
    public final void flushStore(Vector vParams) throws Exception{
        RecordStoreHandler rs = findHandler(vParams);
        rs.flush();
    }        
    
    public final void getRecords(Vector vParams) throws Exception{
      RecordStoreHandler rs = findHandler(vParams);
      // The handler's buffer is turned into text such as `a='x';b=5;` and run as a script, which
      // also empties the buffer.
      AppState.scriptBridge.runScript(rs.drainAsText(), false);
    }    

    public final void openStore(Vector vParams) throws Exception{
        RecordStoreHandler rs;
        // An existing handler is reused, so its pending values and read position survive a second
        // `open`. Passing `true` creates the store if it does not exist.
        if ((rs = (RecordStoreHandler) openStores.get(getStoreName(vParams))) == null){
            rs = createHandler(vParams);
            openStores.put(rs.name, rs);
        }
        rs.open(true);
    }
    
    // Data types: 0 = UTF, 1 = boolean, 2 = int.
    public final void readBoolean(Vector vParams) throws Exception{
        readValues(1, vParams);
    }
    
    public final void readInt(Vector vParams) throws Exception{
        readValues(2, vParams);
    }
    
    public final void readUTF(Vector vParams) throws Exception{
        readValues(0, vParams);
    }    
    
    public final void storeBoolean(Vector vParams) throws Exception{
        writeValues(1, vParams);
    }
    
    public final void storeInt(Vector vParams) throws Exception{
        writeValues(2, vParams);
    }    
    
    public final void storeUTF(Vector vParams) throws Exception{
        writeValues(0, vParams);
    }
        
    private static boolean isCommand(String cmd, String expected){
        return (cmd.equals(expected));
    }

    private void writeValues(int type, Vector vParams) throws Exception{
        RecordStoreHandler rs = findHandler(vParams);
        // `getValues` may return null when only a name was given. The handler ignores null.
        rs.add(type, getValues(vParams));       
    }
    
    private void readValues(int type, Vector vParams) throws Exception{
        RecordStoreHandler rs = findHandler(vParams);
        rs.read(type, getValues(vParams));            
    }
    
    private RecordStoreHandler createHandler(Vector vParams) throws Exception{
        if (vParams != null && vParams.size() > 0){
            return new RecordStoreHandler(RMS.getStoreName(vParams));
        } else{
            // This message covers a null vector and an empty one alike.
            throw new Exception("Parameters vector is null or has no elements.");
        }
    }

    private static String getStoreName(Vector vParams) throws Exception{
    	String name = null;
        try {
            // On an empty vector, `elementAt` throws an index exception, which passes through
            // unchanged. Only a non-string first element is converted into the message below.
            name = (String) vParams.elementAt(nameIndex);
        } catch (ClassCastException ex){
            throw new Exception("Record store name must be the first parameter"
                + " (pos = 0) into the vector.");
        }
        return  name;
    }    
    
    /**
     * Copies every parameter after the store name. For example, `["s","a","b"]` gives `["a","b"]`,
     * and `["s"]` gives null.
     */
    private static Vector getValues(Vector vParams) throws Exception{
        Vector values = null;
        if (vParams != null && vParams.size() > 1){
            values = new Vector(vParams.size() - 1);
            for (int i = 1; i < vParams.size(); i++){
                values.addElement(vParams.elementAt(i));
            }
            return values;
        } else{
            return values;
        }
    }
    
    private RecordStoreHandler findHandler(Vector vParams) throws Exception{
        String name = getStoreName(vParams);
        if (openStores.get(name) != null){
            return (RecordStoreHandler) openStores.get(name);
        } else{
            throw new Exception("No record store found for this parameters"
                + " vector. Open it first.");
        }        
    }
    
    /**
     * Handlers keyed by store name, holding only stores opened through `openStore`.
     */
    private Hashtable openStores = new Hashtable(0);
        
}
