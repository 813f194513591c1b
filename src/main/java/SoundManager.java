/*
 * Plays sounds through MMAPI players, one slot per entry of SoundFiles.soundFiles, created lazily
 * and kept for reuse. load builds a player from a resource under /sound/, play and start run it,
 * stop releases its media resources, and releaseAll closes every slot. play records the last index
 * and loop count so resume can restart it after stopAll; enabled gates start and resume but not
 * stop.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{
   private Player[] players = null;
   /**
    * Passed to VolumeControl.setLevel, whose range is 0 to 100.
    */
   public int volume = 100;
   public boolean enabled = true;
   /**
    * Stays -1 until play is first called; resume does nothing while it is out of range.
    */
   private int currentIndex = -1;
   private int currentLoops = 1;

   public SoundManager()
   {
      this.players = new Player[SoundFiles.SOUND_COUNT];
   }

   private void load(int a_index, int nbloop)
   {
	   try
	      {
	         // An existing player is walked down its lifecycle states and closed before
	         // replacement; errors there are printed and the slot is cleared anyway.
	         if(this.players[a_index] != null)
	         {
	            try
	            {
	               if(this.players[a_index].getState() == Player.STARTED)
	                  this.players[a_index].stop();
	               if(this.players[a_index].getState() == Player.PREFETCHED)
	                  this.players[a_index].deallocate();
	               if(this.players[a_index].getState() == Player.REALIZED || this.players[a_index].getState() == Player.UNREALIZED)
	                  this.players[a_index].close();
	            }
	            catch(Exception ex)
	            {
	               ex.printStackTrace();
	            }

	            this.players[a_index] = null;
	            System.gc();
	         }
	         String fileName = SoundFiles.soundFiles[a_index];
	         String audioType = "audio/x-wav";
	         // The media type comes from the last three characters of the name, case ignored;
	         // unknown extensions fall back to WAV.
	         String extension = fileName.substring(fileName.length() - 3).toLowerCase();
	         if(extension.equals("mid"))
	            audioType = "audio/midi";
	         else if(extension.equals("mmf"))
	            audioType = "audio/x-smaf";
	         else if(extension.equals("wav"))
	            audioType = "audio/x-wav";
	         else if(extension.equals("mp3"))
	            audioType = "audio/mpeg";
	         InputStream inputStream = null;
	         // A missing resource leaves the slot null, so start finds nothing to run.
	         if((inputStream = this.getClass().getResourceAsStream(new StringBuffer("/sound/").append(fileName).toString())) == null)
	            return;
	         this.players[a_index] = Manager.createPlayer(inputStream, audioType);
	         // Realizing and prefetching here moves the setup delay into loading rather than the
	         // first start.
	         if(this.players[a_index].getState() != Player.REALIZED)
	            this.players[a_index].realize();
	         if(this.players[a_index].getState() != Player.PREFETCHED)
	            this.players[a_index].prefetch();
	         VolumeControl volumeControl = (VolumeControl)this.players[a_index].getControl("VolumeControl");
	         volumeControl.setLevel(this.volume);
	         // The loop count is set only here, so a later play with another count on a loaded
	         // slot keeps the old one.
	         this.players[a_index].setLoopCount(nbloop);
	      }
	      // MicroEmulator's WAV player throws IllegalArgumentException where the machine has no audio line.
	      catch(MediaException | IOException | IllegalArgumentException e)
	      {
	         e.printStackTrace();
	      }
   }

   public final void play(int a_index, int nbloop)
   {
      // An already running player is not restarted, and the index and loop count are then not
      // recorded.
      if(this.isPlaying(a_index))
         return;
      if(this.players[a_index] == null)
      {
         load(a_index, nbloop);
         System.out.println(">>> load sound Background");
      }

      currentIndex = a_index;
      currentLoops = nbloop;
      start(a_index);
   }

   public final void resume()
   {
      if(!this.enabled)
         return;
      if(this.currentIndex < 0 || this.currentIndex >= SoundFiles.SOUND_COUNT)
         return;
      if(this.players[this.currentIndex] == null)
         this.play(this.currentIndex, this.currentLoops);
      else
         start(currentIndex);
   }

   public final void start(int a_index)
   {
      if(!this.enabled)
         return;
      try
      {
         if(this.players[a_index] != null)
         {
            this.players[a_index].start();
         }
         else
         {
            // With no loaded player, start loads it with a loop count of 1.
            this.load(a_index, 1);
            if(this.players[a_index] != null)
            {
               this.players[a_index].start();
               return;
            }
         }
      }
      catch(MediaException e)
      {
         e.printStackTrace();
      }
   }

   public final void stop(int a_index)
   {
      try
      {
         if(this.players[a_index] == null)
            return;
         this.players[a_index].stop();
         // Deallocating frees the prefetched media resources; the player stays in its slot and a
         // later start prefetches again.
         if(this.players[a_index].getState() == Player.PREFETCHED || this.players[a_index].getState() == Player.STARTED)
            this.players[a_index].deallocate();
      }
      catch(MediaException e)
      {
         e.printStackTrace();
      }
   }

   public final void stopAll()
   {
	   for(int i = 0; i < SoundFiles.SOUND_COUNT; i++)
         this.stop(i);
   }

   private boolean isPlaying(int a_index)
   {
      // Only the STARTED state counts as playing.
      if(this.players[a_index] != null)
      {
         if(this.players[a_index].getState() == Player.STARTED)
            return true;
         return false;
      }
      return false;
   }

   public final void releaseAll()
   {
      try
      {
         for(int i = 0; i < SoundFiles.SOUND_COUNT; i++)
            if(this.players[i] != null)
            {
               this.players[i].stop();
               this.players[i].close();
               this.players[i] = null;
            }
         System.gc();
      }
      catch(MediaException e)
      {
         System.out.println(new StringBuffer("ERROR=").append(e).toString());
      }
   }
}
