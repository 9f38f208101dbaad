/*
 * Builds a widget tree by streaming a scene document through StreamParser, which calls this
 * handler with open, text and close events. Those events become NodeStack operations, and the
 * stack's root is returned. URIs starting with "http" are read over an HTTP connection, other URIs
 * as classpath resources, and when loadState is 3 the network client's stream replaces either one.
 * Errors are logged, and whatever root was built so far is still returned.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.HttpConnection;

/**
 * SceneLoader.
 *
 * (PropertyHandler implementation)
 */
public final class SceneLoader implements PropertyHandler
{
     public NodeStack nodes = new NodeStack();
     /**
      * Holds the most recently opened node name, so that text events attach to it.
      */
     private String currentName = null;


/**
 * Creates a new SceneLoader
 */
public SceneLoader()
{}


/**
 * Load named scene.
 * @param sceneDocument Scene File URI
 * @return Created WidgetGroup (Scene)
 */
public final WidgetGroup loadScene(String sceneDocument)
{
     Connection conn = null;
     InputStream ins = null;

     try {
          if(sceneDocument.startsWith("http")) {
               conn = Utils.openConnection(sceneDocument);
               ins = ((HttpConnection)conn).openInputStream();
          }
          else
               ins = this.getClass().getResourceAsStream(sceneDocument);
          // The stream opened above is closed before it is replaced.
          if(AppState.loadState == 3) {
               if(ins != null)
                    ins.close();
               ins = AppState.networkClient.openStream();
          }

          StreamParser parser = new StreamParser();
          parser.parse(ins, AppState.encoding, this);
     }
     catch(Exception e) {
          AppState.log(0, 24, sceneDocument, true);
e.printStackTrace();
     }
     finally {
          try {
               if(conn != null)
                    conn.close();
               if(ins != null)
                    ins.close();
          }
          catch(IOException ioe){}
     }
     return nodes.getRoot();
}


/**
 * Implements PropertyHandler.setAttribute.
 */
public final void load(String value)
{
     nodes.setText(currentName, value);
}


/**
 * Implements PropertyHandler.setSceneName.
 */
public final void remove(String name)
{
     nodes.closeNode(name);
}


/**
 * Implements PropertyHandler.openScene.
 */
public final void setAttributes(String name, Attributes ats)
{
     currentName = name;

     // Null attributes become an empty Attributes, so openNode always receives an object.
     nodes.openNode(currentName, (ats == null) ? new Attributes() : ats);
}


}
