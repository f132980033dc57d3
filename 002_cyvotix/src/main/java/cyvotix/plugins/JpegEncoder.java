package cyvotix.plugins;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes an image to a stream as a JPEG, at a quality from 0 (smallest file) to 100 (best image),
 * through the JDK's own JPEG writer.
 */
public class JpegEncoder {
    private Image image;
    private int quality;
    private OutputStream outStream;

    public JpegEncoder(Image image, int quality, OutputStream outStream) {
        this.image = image;
        this.quality = quality;
        this.outStream = outStream;
    }

    /**
     * Encodes the image and flushes the stream; the caller keeps the stream open.
     */
    public void Compress() throws IOException {
        // The JPEG writer takes RGB without alpha, so the image is first drawn into one.
        BufferedImage rgb = new BufferedImage(image.getWidth(null), image.getHeight(null),
                                              BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(image, 0, 0, null);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100.0f);
        ImageOutputStream ios = ImageIO.createImageOutputStream(outStream);
        writer.setOutput(ios);
        writer.write(null, new IIOImage(rgb, null, null), param);
        writer.dispose();
        ios.close();
        outStream.flush();
    }
}
