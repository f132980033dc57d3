package cyvotix.concretechem;

import java.awt.AWTException;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.media.j3d.Canvas3D;

/**
 * This class implements a Canvas3D which can 
 * be instructed to capture subsequent renders. 
 * CapturableC3ds are the Canvas3Ds used in CyvoTix. 
 * When captureing is at 0, they draw as Canvas3Ds 
 * normally would. Positive integer settings in 
 * <B>setFramesToCapture</B> will cause the 
 * CapturableCanvas3D to capture the next 
 * frames drawn until the given number are have 
 * been captured, at which time the CapturableCanvas3D
 * will revert to standard drawing behaviour.  
 * <B>getCapturedFrames</B> returns a Vector of the 
 * captured images. 
 */

public class CapturableCanvas3D extends Canvas3D {
  public int framesToCapture;
  private Object capturing = new Object();
  private Vector capturedImages;

  /**
   * Empties the list handed out by earlier getCapturedFrames calls, then starts a new one sized to
   * the count. One frame is appended per swap until the count reaches zero. The same lock as
   * postSwap keeps the count and the list in step.
   */
  public void setFramesToCapture(int numberToCapture) {
    synchronized (capturing) {
      framesToCapture = numberToCapture;
      capturedImages.clear();
      capturedImages = new Vector(numberToCapture, 1);
    }
  }

  /**
   * Returns the live list only once every requested frame is in. While a capture is still running
   * it returns null.
   */
  public Vector getCapturedFrames() {
    synchronized (capturing) {
      if (framesToCapture == 0) {
        return capturedImages;
      }
      else {
        return null;
      }
    }
  }
  public CapturableCanvas3D(GraphicsConfiguration gConfig) {
    super(gConfig);
    framesToCapture = 0;
    capturedImages = new Vector();
  }

  /**
   * Runs after each buffer swap. It takes the whole canvas, as now shown on the screen, into a new
   * RGB image and uses one unit of the remaining count. With a count of zero or less it does
   * nothing.
   */
  public void postSwap() {
    synchronized (capturing) {
      if (framesToCapture > 0) {
        // GraphicsContext3D.readRaster reads the front buffer, which Mesa's OpenGL leaves black
        // for a double-buffered window, so the swapped frame is read from the screen instead.
        // The size is taken at the moment of the swap, so frames captured across a resize
        // differ in size.
        BufferedImage capturedImage;
        try {
          capturedImage = new Robot().createScreenCapture(
              new Rectangle(getLocationOnScreen(), getSize()));
        }
        catch (AWTException e) {
          throw new IllegalStateException(e);
        }
        capturedImages.add(capturedImage);
        framesToCapture--;

      }
    }
  }

}
