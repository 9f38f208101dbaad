/*
 * Wraps one MIDP `RecordStore`. `add` queues values in `pending`, and `flush` writes each queued
 * value as its own record: an int sequence number followed by the value. `read` enumerates records
 * sorted by that number, skips the `readPos` already consumed, and appends `name=value` strings to
 * the same `pending` vector. `drainAsText` then joins and clears that vector and restarts reading
 * from the first record. Because writes and reads share `pending`, values should be flushed before
 * reading or draining. `open` must run before `flush` or `read`, since both use `store`.
 */
package net.talneza.plugins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RecordStoreHandler {

    /**
     * Null until `open` succeeds. `close` leaves the reference set.
     */
    private RecordStore store  = null;
    public String name = "";
    private Vector pending = new Vector(0);
    /**
     * Incremented before each write. On an empty store the first flushed record gets 1, and on a
     * store with 4 records it gets 5.
     */
    private int recordSeq = 0;
    /**
     * Number of records, in sequence order, that earlier reads have already turned into text.
     */
    private int readPos = 0;
    
    public RecordStoreHandler(String storeName){
        name = storeName;
    }
    
    public final void open(boolean canCreate) throws Exception{
        if (name != null && name.length() > 0){
            store = RecordStore.openRecordStore(name, canCreate);
            recordSeq = store.getNumRecords(); // new records follow those stored before
        } else{
            throw new Exception("Record store name is missing"
                 + " or is null.");            
        }
    }   
    
    public final void close() throws Exception{
        if (store != null){
            store.closeRecordStore();
        } else{
            throw new Exception("Trying to close a null record store object.");
        }
    }      
    
    public final void delete() throws Exception{
        // MIDP returns null here when the suite has no record stores. In that case nothing is
        // deleted and no error is raised.
        String[] rsNames = RecordStore.listRecordStores();
        if (rsNames != null){
            if (name != null && name.length() > 0){
                RecordStore.deleteRecordStore(name);
            } else{
                throw new Exception("Record store name is missing or is null.");
            }
        }
    } 
    
    // Data types: 0 = UTF, 1 = boolean, 2 = int.
    public final void add(int type, Vector vData) throws Exception{
        // All three cases queue the values unchanged. The type code is only validated here;
        // `writeRecord` chooses the encoding from each value's runtime class.
        switch (type){
            case 0: {
                if(vData != null && vData.size() > 0){
                    for (int i = 0; i < vData.size(); i++){
                        pending.addElement(vData.elementAt(i));
                    }
                }
                break;
            }
            case 1: {
                if (vData != null && vData.size() > 0){
                    for (int i = 0; i < vData.size(); i++){
                        pending.addElement(vData.elementAt(i));
                    }
                }
                break;
            }            
            case 2: {
                if (vData != null && vData.size() > 0){
                    for (int i = 0; i < vData.size(); i++){
                        pending.addElement(vData.elementAt(i));
                    }
                }
                break;
            }               
            default: {
                throw new Exception("Data type not supported.");
            }
        }
    } 

    public final void flush() throws Exception{
        // Null entries in the buffer are skipped and use no sequence number.
        if (!(pending == null || pending.size() <= 0)){
            // Flush data as it was added on the pending records pool.
            // Also remove data from this pool.
            for (int i = 0; i < pending.size(); i++){
                Object obj = pending.elementAt(i);
                // If `writeRecord` throws partway, the buffer is not cleared, so values already
                // written would be written again by a later flush.
                if (obj != null){
                    writeRecord(obj);
                }
            }
            // Clear pending records tuples.
            pending.removeAllElements();
            pending.setSize(0);
        }
    }
    
    public final void read(int type, Vector vRequested) throws Exception{
        if (vRequested != null && vRequested.size() > 0){
            readRecords(type, vRequested);
        }
    }

    /**
     * For example, pending `["a='x'","b=true"]` gives `a='x';b=true;`. Any value that is not a
     * string, such as an unflushed `Boolean` or `Integer`, raises the exception below.
     */
    public final String drainAsText() throws Exception {
      StringBuffer buf = new StringBuffer(0);
      if (!(pending == null || pending.size() <= 0)){
        for (int i = 0; i < pending.size(); i++){
          try {
            buf.append((String) pending.elementAt(i)).append(";");
          } catch ( ClassCastException ex ){
            throw new Exception("Did you forget to flush data?");
          }
        }
        pending.removeAllElements();
        pending.setSize(0);
      }
      // The read position resets even when nothing was pending, so the next read starts again at
      // the lowest sequence number.
      readPos = 0;
      return buf.toString();
    }

    /**
     * Record layout is a 4-byte sequence number followed by the value, written as modified UTF, a
     * single boolean byte, or a 4-byte int. For example, `Integer` 7 with `recordSeq` 2 stores 3
     * then 7. The return value is always 1.
     */
    private int writeRecord(Object obj) throws Exception{
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bais);  
        byte[] data = null; 
        if (obj instanceof String){
            dos.writeInt(++recordSeq);
            dos.writeUTF((String) obj);
        }else if (obj instanceof Boolean){
            dos.writeInt(++recordSeq);
            dos.writeBoolean(((Boolean) obj).booleanValue());
        }else if (obj instanceof Integer){
            dos.writeInt(++recordSeq);
            dos.writeInt(((Integer) obj).intValue());
        }else{
            throw new Exception("Data type not supported.");
        }
        dos.flush();
        data = bais.toByteArray();
        store.addRecord(data, 0, data.length);
        bais.reset();
        bais.close();
        dos.close();
        return 1;
    }

    private int readRecords(int type, Vector vRequested) throws Exception{
        int readCount = 0;
        ByteArrayInputStream bais = null; 
        DataInputStream dis = null;
        // Nothing happens once every record has been consumed. For example, with 3 records and
        // `readPos` 3, no names are filled.
        if ((store.getNumRecords() - readPos) > 0){
            // Records are ordered by the sequence number written first in each record.
            RecordComparator comparator = new RecordComparator(){
                public final int compare(byte[] b1, byte[] b2){
                    DataInputStream dis1 = null;
                    DataInputStream dis2 = null;
                    ByteArrayInputStream bais1 = null;
                    ByteArrayInputStream bais2 = null;
                    int id1, id2;
                    try{
                        bais1 = new ByteArrayInputStream(b1);
                        dis1 = new DataInputStream(bais1);
                        id1 = dis1.readInt();
                        bais2 = new ByteArrayInputStream(b2);
                        dis2 = new DataInputStream(bais2);
                        id2 = dis2.readInt();
                        bais2.close();
                        dis2.close();                                                
                        if (id1 == id2){
                            return RecordComparator.EQUIVALENT;
                        } else if(id1 < id2){
                            return RecordComparator.PRECEDES;
                        } else{
                            return RecordComparator.FOLLOWS;
                        }
                    } catch(Exception ex){
                        // A record too short to hold a sequence number is treated as equal to the
                        // other record.
                        return RecordComparator.EQUIVALENT;
                    }                              
                }
            };
            // No filter is used, sorting uses the comparator, and the enumeration is not kept
            // updated with later changes.
            RecordEnumeration re = store.enumerateRecords(null, comparator, false);
            int i = 0;
            // Skips records already read by earlier calls.
            while(re.hasNextElement() && i < readPos){
                re.nextRecord();
                i++;
            }
            // Resets `i` to 0 so it indexes the requested names.
            i -= i;
            // Each requested name consumes one record. For example, with 3 records, `readPos` 1
            // and names `["a","b","c"]`, records 2 and 3 fill `a` and `b`, and `readPos` becomes
            // 3.
            while (re.hasNextElement() && i < vRequested.size()){
                bais = new ByteArrayInputStream(re.nextRecord());
                dis = new DataInputStream(bais);
                switch (type){
                    case 0: {
                        dis.readInt();
                        // Text values are wrapped in single quotes, while boolean and int values
                        // are written bare.
                        pending.addElement(((String) vRequested.elementAt(i)) + "='"
                            + dis.readUTF() + "'");
                        break;
                    }
                    case 1: {
                        dis.readInt();
                        pending.addElement(((String) vRequested.elementAt(i)) + "="
                            + dis.readBoolean());
                        break;
                    }
                    case 2: {
                        dis.readInt();
                        pending.addElement(((String) vRequested.elementAt(i)) + "="
                            + dis.readInt());
                        break;
                    }                    
                    default: {
                        throw new Exception("Data type not supported.");
                    }
                }     
                readCount++;
                i++;
                // Only the last stream pair is closed after the loop. Earlier ones are left to
                // garbage collection.
                bais.reset();
            }           
            readPos += readCount;
            re.destroy();
        }
        if (bais != null){
            bais.close();
        }
        if (dis != null){
            dis.close();
        }              
        return readCount;
    }
    
}
