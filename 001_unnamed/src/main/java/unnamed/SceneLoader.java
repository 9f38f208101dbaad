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
     public NodeStack parser = new NodeStack();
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
          if(Engine.loadState == 3)
               ins = Engine.networkClient.openStream();

          SceneParser parser = new SceneParser();
          parser.parse(ins, Engine.encoding, this);
     }
     catch(Exception e) {
          Engine.log(0, 24, sceneDocument, true);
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
     return parser.getRoot();
}


/**
 * Implements PropertyHandler.setAttribute.
 */
public final void setAttribute(String value)
{
     parser.setText(currentName, value);
}


/**
 * Implements PropertyHandler.setSceneName.
 */
public final void setSceneName(String name)
{
     parser.closeNode(name);
}


/**
 * Implements PropertyHandler.openScene.
 */
public final void openScene(String name, AttributeList ats)
{
     currentName = name;

     parser.openNode(currentName, (ats == null) ? new AttributeList() : ats);
}


}
