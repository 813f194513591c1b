/*
 * Scrolls an image inside a viewport. targetX/Y and currentX/Y are the image position relative to
 * the viewport origin, kept between minus the overflow and 0 on each axis that overflows; an axis
 * where the image fits is centred and locked. Keys, drags and flings move the target, animate
 * eases the current offset toward it, and paint draws at the current offset. setViewport must run
 * first, since the clamps read viewWidth and viewHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollPane
{
   public int targetX = 0;
   public int targetY = 0;
   public int currentX = 0;
   public int currentY = 0;
   private int viewX = 0;
   private int viewY = 0;
   private int viewWidth = 0;
   private int viewHeight = 0;
   private int lastX = 0;
   private int lastY = 0;
   private Image contentImage = null;
   private boolean dragging = false;
   private boolean lockX = false;
   private boolean lockY = false;

   public ScrollPane(Image a_contentImage)
   {
      this.contentImage = a_contentImage;
   }

   public final void setViewport(int a_x, int a_y, int a_width, int a_height)
   {
	   // Content 200 wide in a 240 viewport sits at offset 20 and locks; content 400 wide gets the
	   // range -160 to 0.
	   if(this.contentImage.getWidth() <= a_width)
      {
         this.targetX = this.currentX = a_width - this.contentImage.getWidth() >> 1;
         this.lockX = true;
      }
      else
      {
         // Moving the viewport origin by d shifts the offset by -d, so the image keeps its screen
         // position before clamping.
         this.targetX += this.viewX - a_x;
         if(this.targetX > 0)
            this.targetX = 0;
         if(this.targetX < -(this.contentImage.getWidth() - a_width))
            this.targetX = -(this.contentImage.getWidth() - a_width);
         this.lockX = false;
      }
	   if(this.contentImage.getHeight() <= a_height)
      {
         this.targetY = this.currentY = a_height - this.contentImage.getHeight() >> 1;
         this.lockY = true;
      }
      else
      {
         this.targetY += this.viewY - a_y;
         if(this.targetY > 0)
            this.targetY = 0;
         if(this.targetY < -(this.contentImage.getHeight() - a_height))
            this.targetY = -(this.contentImage.getHeight() - a_height);
         this.lockY = false;
      }
      this.viewX = a_x;
      this.viewY = a_y;
      this.viewWidth = a_width;
      this.viewHeight = a_height;
   }

   public final void scrollLeft()
   {
      if(this.lockX)
         return;
      // Each step moves 50 pixels, clamped at the image edge; a locked axis never changes.
      this.targetX += 50;
      if(this.targetX > 0)
         this.targetX = 0;
   }

   public final void scrollRight()
   {
      if(this.lockX)
         return;
      this.targetX -= 50;
      if(this.targetX < -(this.contentImage.getWidth() - this.viewWidth))
         this.targetX = -(this.contentImage.getWidth() - this.viewWidth);
   }

   public final void scrollUp()
   {
      if(this.lockY)
         return;
      this.targetY += 50;
      if(this.targetY > 0)
         this.targetY = 0;
   }

   public final void scrollDown()
   {
      if(this.lockY)
         return;
      this.targetY -= 50;
      if(this.targetY < -(this.contentImage.getHeight() - this.viewHeight))
         this.targetY = -(this.contentImage.getHeight() - this.viewHeight);
   }

   // eases the drawn position towards the target by about an eighth per call
   public final void animate()
   {
      // Adding 8 before the shift makes each step at least 1 and never past the target; a gap of
      // 100 closes by 13, a gap of 5 by 1.
      if(!this.lockX)
         if(this.currentX < this.targetX)
            this.currentX += this.targetX - this.currentX + 8 >> 3;
         else if(this.currentX > this.targetX)
            this.currentX -= this.currentX - this.targetX + 8 >> 3;
      if(!this.lockY)
         if(this.currentY < this.targetY)
            this.currentY += this.targetY - this.currentY + 8 >> 3;
         else if(this.currentY > this.targetY)
            this.currentY -= this.currentY - this.targetY + 8 >> 3;
   }

   public final void pressAt(int a_x, int a_y)
   {
      // With both axes locked any press starts a drag; otherwise the press must fall inside the
      // viewport, edges included.
      this.dragging = this.lockX && this.lockY || a_x >= this.viewX && a_x <= this.viewX + this.viewWidth && a_y >= this.viewY && a_y <= this.viewY + this.viewHeight;
      if(!this.dragging)
         return;
      this.lastX = a_x;
      this.lastY = a_y;
      // Pinning the target to the drawn position cancels any easing still under way when the press
      // lands.
      this.targetX = this.currentX;
      this.targetY = this.currentY;
   }

   public final void fling(int a_x, int a_y, int a_duration, int a_startX, int a_startY)
   {
      if(!this.dragging)
         return;
      int dx = a_x - a_startX;
      int dy = a_y - a_startY;
      // Only gestures shorter than 250 ms that moved more than one pixel fling, and a_duration must
      // be positive. The integer multiplier 500/a_duration is at least 2; 100 ms with dx 30 pushes
      // the target by 150 before clamping.
      if (a_duration < 250 && (Math.abs(dx) > 1 || Math.abs(dy) > 1) ) {
    	  System.out.println("-----------Drag=" + a_duration + " dx="+dx + " dy="+dy);
    	  if (!lockX) {
    	  // At 200 ms a dx of -40 gets multiplier 2 and an 80-pixel push; only the target moves,
    	  // so animate eases toward it.
    	  int temp = targetX + dx * (500/a_duration);
    	  if (temp > 0)
    		  temp = 0;
    	  else if (temp < -(contentImage.getWidth() - viewWidth))
    		  temp = -(contentImage.getWidth() - viewWidth);
    	  targetX = temp;
    	  }
    	  if (!lockY) {
    		  int temp = targetY + dy * (500/a_duration);
        	  if (temp > 0)
        		  temp = 0;
        	  else if (temp < -(contentImage.getHeight() - viewHeight))
        		  temp = -(contentImage.getHeight() - viewHeight);
        	  targetY = temp;
    	  }
    	  
      }
      
   }

   public final void dragTo(int a_x, int a_y)
   {
      if(!this.dragging)
         return;
      if(!this.lockX)
      {
         // Moves by the delta since the last point, then snaps current to target so the image
         // follows the pointer without easing.
         this.targetX += a_x - this.lastX;
         if(this.targetX > 0)
            this.targetX = 0;
         else if(this.targetX < -(this.contentImage.getWidth() - this.viewWidth))
            this.targetX = -(this.contentImage.getWidth() - this.viewWidth);
         this.currentX = this.targetX;
      }
      if(!this.lockY)
      {
         this.targetY += a_y - this.lastY;
         if(this.targetY > 0)
            this.targetY = 0;
         else if(this.targetY < -(this.contentImage.getHeight() - this.viewHeight))
            this.targetY = -(this.contentImage.getHeight() - this.viewHeight);
         this.currentY = this.targetY;
      }
      this.lastX = a_x;
      this.lastY = a_y;
   }

   public final void paint(Graphics a_g)
   {
      // The clip is still set to the viewport after this returns.
      a_g.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
      if(this.contentImage != null)
         a_g.drawImage(this.contentImage, this.currentX + this.viewX, this.currentY + this.viewY, 20);
   }
}
