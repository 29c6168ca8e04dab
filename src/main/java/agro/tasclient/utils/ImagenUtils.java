/*
 * Converts images between encoded bytes, AWT BufferedImage and JavaFX Image. Inputs come from byte
 * arrays, files under MainApp.pathContenedorImages, the system clipboard and Canvas snapshots, and
 * outputs are PNG or JPEG bytes or JavaFX images. The methods are static and independent and share
 * only the logger. Some of them catch exceptions and return null or zeros, while others let the
 * exception reach the caller.
 */
package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.canvas.Canvas;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.log4j.Logger;

/**
 *
 * ImagenUtils
 * Utilidades para el tratamiento de imágenes.
 */
public class ImagenUtils {
	
	private static final Logger LOGGER = Logger.getLogger(ImagenUtils.class);
	
	/**
	 * Decodes bytesImagen with ImageIO and converts the result into a JavaFX image. It returns
	 * null when bytesImagen is null, and it also returns null when decoding or conversion throws,
	 * after the exception is logged.
	 */
	public static javafx.scene.image.Image cargarImagen(byte[] bytesImagen,int ancho, int alto) {
	    javafx.scene.image.WritableImage jfxImg = null;
	    
	    if (bytesImagen != null) {
	    	try {
		        BufferedImage img = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_ARGB);
		        BufferedImage imgAux = ImageIO.read(new ByteArrayInputStream(bytesImagen));
		        // Passing null as the second argument makes SwingFXUtils allocate a new
		        // WritableImage of the decoded size.
		        jfxImg=javafx.embed.swing.SwingFXUtils.toFXImage(imgAux, null);
				imgAux.flush();
	    	}catch(Exception e) {
	    		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), e);
	    	}
	    }
	    return jfxImg;
	}
	
	/**
	 * Index 0 holds the height and index 1 the width. Only IOException is caught, and then both
	 * entries stay 0, as they do for bytes of a format ImageIO does not recognise.
	 */
	public static int[] obtenerTamanioImagen(byte[] bytesImagen) {
		
		int[] demensionesImagen = new int[2];
		
		// A null bytesImagen makes this constructor throw NullPointerException, which the
		// IOException catch below does not handle.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytesImagen);
		try {
			//convert InputStream to BufferedImage
			BufferedImage imgAux = ImageIO.read(inputStream);
			if (imgAux != null) {
				demensionesImagen[0] = imgAux.getHeight();
				demensionesImagen[1] = imgAux.getWidth();
			}
			              
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return demensionesImagen;
		
	}
	
	/**
     * Carga las imagenes
     * @param imageView
     * @param imageName
     */
	public static void cargarImagen(ImageView imageView, String imageName){
    	// The trace uses stringNullCheck on both parts, but the URL built below concatenates the
    	// raw values.
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), Utils.stringNullCheck(MainApp.pathContenedorImages).concat(Utils.stringNullCheck(imageName)));
    	// No separator is inserted between the directory and the name, so pathContenedorImages
    	// must already end with one.
    	imageView.setImage(new javafx.scene.image.Image("file:" + MainApp.pathContenedorImages + imageName)); 
    }
	
	/**
     * Convierte una imagen a bytes en formato PNG
     * @param imagen
     */
	public static byte[] cargarImagenFromImage(javafx.scene.image.Image imagen){
		ByteArrayOutputStream os = null;
		try {
			BufferedImage imgAux=SwingFXUtils.fromFXImage(imagen,null);
			os = new ByteArrayOutputStream();
			ImageIO.write(imgAux, "png",os );
			os.flush();
			imgAux.flush();
		}catch(Exception e) {
    		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), e);
    	}
		// os is still null only when fromFXImage fails. A failure during the PNG write still
		// returns whatever bytes were written before it.
		return os != null ? os.toByteArray() : null;
    }
	
	/**
     * Carga las imagenes desde clipboard
     * @throws Exception 
     */
	public static javafx.scene.image.Image cargarImagenClipboard() throws Exception {
		
		// Reads the clipboard as imageFlavor. If the clipboard holds no image,
		// UnsupportedFlavorException propagates to the caller.
		java.awt.Image imagenCortada = (java.awt.Image)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferData(DataFlavor.imageFlavor);
		RenderedImage imagenRenderizable;
		// ImageIO.write needs a RenderedImage, so any other AWT image is painted at its own size
		// into an ARGB BufferedImage.
		if(!(imagenCortada instanceof RenderedImage)) {
			BufferedImage bufferedImage = new BufferedImage(imagenCortada.getWidth(null), imagenCortada.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics g = bufferedImage.createGraphics();
			g.drawImage(imagenCortada, 0, 0, null);
			g.dispose();
			bufferedImage.flush();
			imagenRenderizable = bufferedImage;
		} else {
			imagenRenderizable = (RenderedImage)imagenCortada;
		}
		
		javafx.scene.image.Image  imageNueva = null;
				
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The image is round-tripped through PNG bytes so that a JavaFX Image can be built from an
		// InputStream.
		ImageIO.write(imagenRenderizable, "png",os );
		os.flush();
		
		ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		
		imageNueva = new javafx.scene.image.Image(is);
		
		return imageNueva;

	}
	
	/**
     * Carga las imagenes desde clipboard con el tamaño pasado por parámetro
     * @param tamanioImagenAncho
     * @param tamanioImagenAlto
     * @throws Exception 
     */
	public static javafx.scene.image.Image cargarImagenClipboard(int tamanioImagenAncho, int tamanioImagenAlto) throws Exception {
		
		// Same clipboard read and conversion as the one-argument overload. Only the final Image
		// construction differs.
		java.awt.Image imagenCortada = (java.awt.Image)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferData(DataFlavor.imageFlavor);
		RenderedImage imagenRenderizable;
		if(!(imagenCortada instanceof RenderedImage)) {
			BufferedImage bufferedImage = new BufferedImage(imagenCortada.getWidth(null), imagenCortada.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics g = bufferedImage.createGraphics();
			g.drawImage(imagenCortada, 0, 0, null);
			g.dispose();
			bufferedImage.flush();
			imagenRenderizable = bufferedImage;
		} else {
			imagenRenderizable = (RenderedImage)imagenCortada;
		}
		
		javafx.scene.image.Image  imageNueva = null;
				
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ImageIO.write(imagenRenderizable, "png",os );
		os.flush();
		
		ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		
		// With preserveRatio true, the image fits inside the given box without distortion. For
		// example, an 800x400 clipboard image in a 200x200 box becomes 200x100, and smooth enables
		// higher-quality filtering.
		imageNueva = new javafx.scene.image.Image(is, tamanioImagenAncho, tamanioImagenAlto, true, true);
		
		return imageNueva;

	}
	
	/**
	 * Transforma el canvas en una imagen PNG
	 * @return
	 * @throws IOException
	 */
	public static ByteArrayOutputStream transformarImagenCanvas(Canvas canvas) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The snapshot is two pixels taller than the canvas, which keeps the crop below inside its
		// bounds.
		WritableImage snapshot = new WritableImage((int)canvas.getWidth(),(int)canvas.getHeight() + 2);
		canvas.snapshot(null, snapshot);
		// Crops a one-pixel border, starting at (1,1) and losing 2 pixels in each dimension. For
		// example, a 300x200 canvas yields a 298x198 PNG.
		ImageIO.write(SwingFXUtils.fromFXImage(snapshot, null).getSubimage(1, 1, (int)canvas.getWidth() -2, (int)canvas.getHeight()-2), "png", bos);
		bos.flush();
		return bos;

	}
	
	/**
	 * The arguments come in the order height then width, while the BufferedImage constructor takes
	 * width first. The image is stretched to exactly that size with bilinear interpolation,
	 * without keeping the aspect ratio.
	 */
	public static BufferedImage resize(BufferedImage img, int height, int width) {
	    int originalWidth = img.getWidth();
	    int originalHeight = img.getHeight();
	    
	    BufferedImage resizedImage = new BufferedImage(width, height, img.getType());
	    Graphics2D g = resizedImage.createGraphics();
	    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    g.drawImage(img, 0, 0, width, height, 0, 0, originalWidth, originalHeight, null);
	    g.dispose();
	    
	    return resizedImage;
	}
	
	/**
	 * Metodo para comprimir la imagen. 
	 * @param image, 
	 * @param quality
	 * @return
	 * @throws IOException
	 */
	public static byte[] compress(BufferedImage image, float quality) throws IOException {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // Uses the first registered JPEG writer. The quality passed later must lie between 0 and
	    // 1, or ImageWriteParam rejects it.
	    ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
	    // The JPEG writer refuses an alpha channel: such images are drawn on white first.
	    if (image.getColorModel().hasAlpha()) {
	        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
	        rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
	        image = rgb;
	    }
	    ImageWriteParam param = writer.getDefaultWriteParam();
	    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
	    param.setCompressionQuality(quality);
	    ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
	    writer.setOutput(ios);
	    writer.write(null, new IIOImage(image, null, null), param);
	    ios.close();
	    // The bytes are read only after ios.close(), which flushes the stream's buffered output
	    // into baos.
	    byte[] res = baos.toByteArray();
	    writer.dispose();
	    image.flush();
	    return res;
	}

	/**
	 * Re-encodes any image that ImageIO can read as PNG bytes. For an unrecognised format, read
	 * returns null and write rejects the null image. That exception, like any other, is caught and
	 * the method returns null.
	 */
	public static byte[] obtenerImagenEnBytes(byte[] datosImagen) {

		BufferedImage bufferedImage = null;
		ByteArrayInputStream inputStream = new ByteArrayInputStream(datosImagen);
		byte[] imagenArray;
		
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bufferedImage = ImageIO.read(inputStream); 
			
			ImageIO.write(bufferedImage, "png", os);
			os.flush();
			imagenArray = os.toByteArray();
			bufferedImage.flush();
		} catch (Exception e) {
			
			imagenArray = null;
		}

		return imagenArray;

	}
	
}
