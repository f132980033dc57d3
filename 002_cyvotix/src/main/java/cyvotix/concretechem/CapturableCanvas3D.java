package cyvotix.concretechem;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.vecmath.Point3f;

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
   * Runs after each buffer swap. It reads the whole canvas into a new RGB image and uses one unit
   * of the remaining count. With a count of zero or less it does nothing.
   */
  public void postSwap() {
    synchronized (capturing) {
      if (framesToCapture > 0) {
        GraphicsContext3D gc3d = this.getGraphicsContext3D();

        // The raster takes the canvas size at the moment of the swap, so frames captured across a
        // resize differ in size.
        Raster raster = new
            Raster(new Point3f( -1.0f, -1.0f, -1.0f),
                   Raster.RASTER_COLOR,
                   0, 0, getWidth(), getHeight(),
                   new ImageComponent2D(ImageComponent.
                                        FORMAT_RGB,
                                        new BufferedImage(getWidth(),
            getHeight(), BufferedImage.TYPE_INT_RGB)), null);

        gc3d.readRaster(raster);
        BufferedImage capturedImage = raster.getImage().
            getImage();
        capturedImages.add(capturedImage);
        framesToCapture--;

      }
    }
  }

}
