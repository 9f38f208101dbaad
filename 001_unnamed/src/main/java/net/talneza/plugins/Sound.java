/*
 * Plays one audio clip at a time through the Mobile Media API. `play` stops any current player,
 * then opens the clip either over HTTP or as a resource. It picks the content type from the file
 * extension, then realizes the player, applies the stored volume, prefetches and starts it. The
 * volume is kept in `volumeLevel`, so it carries over to later clips. `invoke` maps `play`, `stop`
 * and `volume` to these methods and ignores any exception.
 */
package net.talneza.plugins;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.AppState;
import unnamed.Plugin;
import unnamed.Utils;

public class Sound implements Plugin{

	private Player player = null;
	private VolumeControl volumeControl = null;
    /**
     * Applied to each new player. `VolumeControl` levels range from 0 to 100.
     */
    private int volumeLevel = 100;
        
	public Sound(){
		
	}

	public final String getName(){
      return "Sound";
    }
    
    public final boolean isSupported(){
      return true;
    }

    public final Object invoke(String cmd, Vector vParams){
      try{
        if(cmd.equals("play")){
          play((String)vParams.firstElement());
        }else if(cmd.equals("stop")){
          stop();
        }else if( cmd.equals("volume")){
          setVolume(((Integer)vParams.firstElement()).intValue());
        }else{
          AppState.log(2, 7, new StringBuffer(getName()).append('.').append(cmd).toString(), true);
        }
      }catch(Exception ex){
        // errors are silently ignored
      }
      return null;
    }
    
    public final void play(String media)throws Exception{
      
      try{
      HttpConnection conn = null;
      InputStream iStream = null;	
      if (player != null){
    	stop();   
      }
      // Any name starting with `http` is fetched through `Utils.openConnection`. Anything else is
      // loaded as a resource from the application's jar.
      if(media.startsWith("http")){
    	conn = Utils.openConnection(media);
    	iStream = conn.openInputStream();	  
      }else{
    	iStream = getClass().getResourceAsStream(media);
      }
	  if (player != null){
		player.close();
	  }
	  // Only the `.mp3`, `.wav` and `.mid` endings create a player. Any other ending closes the
	  // stream without creating one.
	  if (media.endsWith(".mp3")){
	    player = Manager.createPlayer(iStream, "audio/mpeg");
      }else if (media.endsWith(".wav")){
	    player = Manager.createPlayer(iStream, "audio/x-wav");
      }else if (media.endsWith(".mid")){
	    player = Manager.createPlayer(iStream, "audio/midi");
      }else{
	    iStream.close();
      }
	
	  // Controls can be obtained only once the player is realized, so the volume is looked up
	  // after this step.
	  player.realize();
  
	  volumeControl = (VolumeControl)player.getControl("VolumeControl");
	
	  if (volumeControl != null)
	    volumeControl.setLevel(volumeLevel);

	  player.prefetch();
  
	  player.start();
      }catch(Exception e){
        AppState.log(0, 0, "Sound Problem", true);
        return ;
      }
    }
    
    public final void stop() throws Exception{
    	if (player != null){		
    		player.stop();
    		// Releases the player's resources before closing it, then drops both references so a
    		// new clip starts clean.
    		player.deallocate();
    		player.close();
    		player = null;
    		volumeControl = null;
    	}
    }
	
    public final void setVolume(int volume) throws Exception{
      this.volumeLevel = volume;
      // Without a player, the level is only stored and takes effect on the next `play`.
      if (player != null &&  volumeControl != null){
        volumeControl.setLevel(volumeLevel);
      }
    }
}
