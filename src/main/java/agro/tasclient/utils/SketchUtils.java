/*
 * Provides a single shared sketch pad. One static canvas holds a drawing area on the left and a
 * seven-colour palette with a CLEAR box in a 56-pixel strip on the right. start must run first,
 * because it creates the canvas and context that every other method uses, and it wires the three
 * mouse handlers. mousePressed either picks a colour or clears the canvas through the palette
 * methods, or it opens a stroke. mouseDragged extends that stroke until mouseReleased clears the
 * dragging flag.
 */
package agro.tasclient.utils;

import java.util.Date;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SketchUtils {
	
    /**
     * The palette loops assume exactly seven entries, one per slot from 0 to 6.
     */
    private static final Color[]	paletaColores	= { Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA,
    		Color.color(0.95, 0.90, 0.00) };
    /**
     * Index into paletaColores. It survives CLEAR, so a redrawn palette keeps the current choice.
     */
    private static int			colorSeleccionado	= 0;
    /**
     * End point of the last segment drawn. The next dragged segment starts here.
     */
    private static double			ubicacionAnteriorX;
    private static double			ubicacionAnteriorY;
    /**
     * True between a press inside the drawing area and the release. While it is set, presses are
     * ignored and drags draw.
     */
    private static boolean			dragging		= false;
    private static Canvas		canvas;
    private static GraphicsContext	context;
    /**
     * "file:" URLs with relative paths resolve against the process's working directory, not the
     * classpath.
     */
    private static String rutaTrazoBlanco = "file:resources/images/imagenes_croquis/trazo_blanco.png";
    private static String rutaTrazoBlancoSeleccionado = "file:resources/images/imagenes_croquis/trazo_blanco_seleccionado.png";
    private static String rutaTrazoRojo = "file:resources/images/imagenes_croquis/trazo_rojo.png";
    private static String rutaTrazoRojoSeleccionado = "file:resources/images/imagenes_croquis/trazo_rojo_seleccionado.png";
    private static String rutaTrazoNegro = "file:resources/images/imagenes_croquis/trazo_negro.png";
    private static String rutaTrazoNegroSeleccionado = "file:resources/images/imagenes_croquis/trazo_negro_seleccionado.png";
    /**
     * Created when the class is first loaded and shared by every panel built from them.
     */
    private static ImageView trazoBlanco = new ImageView(new Image(rutaTrazoBlanco));
    private static ImageView trazoRojo = new ImageView(new Image(rutaTrazoRojo));
    private static ImageView trazoNegro = new ImageView(new Image(rutaTrazoNegro));
	/**
	 * primaryStage must never have been shown, because initStyle throws after that.
	 */
	public static void start(Stage primaryStage,String titulo,String estilosPath,String estilosClass) {
		canvas = new Canvas(800, 600);
		context = canvas.getGraphicsContext2D();
		// paleta inicial
	    clearAndDrawPalette();
	    
	    // Eventos
	    canvas.setOnMousePressed(event -> mousePressed(event));
	    canvas.setOnMouseDragged(event -> mouseDragged(event));
	    canvas.setOnMouseReleased(event -> mouseReleased(event));
	    
	    // The canvas is added here first, but controles() re-parents it below, since a node can
	    // have only one parent.
	    AnchorPane root = new AnchorPane(canvas);
	    AnchorPane.setBottomAnchor(canvas, 10d);
	    AnchorPane.setTopAnchor(canvas, 10d);
	    AnchorPane.setLeftAnchor(canvas, 10d);
	    AnchorPane.setRightAnchor(canvas, 10d);
	    root.setPrefHeight(620);
	    root.setPrefWidth(820);
	    
		// Each controles() call moves the shared canvas and stroke images into its new panel, so
		// only the last-built tab holds them.
		Tab option2 = new Tab("Parcela", controles());
		option2 = new Tab("Muestreo", controles());
		TabPane tabPane = new TabPane(option2);
		
		AnchorPane anchor=new AnchorPane(tabPane);
		anchor.setPrefHeight(640);
		anchor.setPrefWidth(AnchorPane.USE_COMPUTED_SIZE);
		anchor.getStylesheets().add(estilosPath);
		anchor.getStyleClass().add(estilosClass);
		Scene scene = new Scene(anchor);
		primaryStage.initStyle(StageStyle.UNDECORATED);
		primaryStage.setScene(scene);
	    primaryStage.setResizable(false);
	    primaryStage.setTitle("Simple Paint");
	    primaryStage.show();
	}

	
	
	/**
	 * Lays out the three stroke images beside the shared canvas with 10 pixels of spacing.
	 */
	private static AnchorPane controles() {
		AnchorPane panel_color = new AnchorPane(trazoBlanco,trazoRojo,trazoNegro);
        AnchorPane panel_canvas = new AnchorPane(canvas);
		HBox panel_padre=new HBox(10,panel_color,panel_canvas);
		return new AnchorPane(panel_padre);
	}
    /**
     * Borra los valores de la ventana de dibujo y crea una paleta de colores y clear en el extremo derecho.
     */
    public static void clearAndDrawPalette() {
        int width = (int) canvas.getWidth();
        int height = (int) canvas.getHeight();

        // limpia el canvas
        context.setFill(Color.WHITE);
        context.fillRect(0, 0, width, height);

        // On the 800×600 canvas each colour slot is (600-56)/7 = 77 pixels tall, and the bottom 56
        // pixels are left for CLEAR.
        int altoColor = (height - 56) / 7;

        // dibuja el borde
        context.setStroke(Color.GRAY);
        context.setLineWidth(3);
        context.strokeRect(1.5, 1.5, width - 3, height - 3);

        // dibuja el borde de la paleta
        context.setFill(Color.GRAY);
        context.fillRect(width - 56, 0, 56, height);
        context.setFill(Color.WHITE);
        context.fillRect(width - 53, height - 53, 50, 50);
        context.setFill(Color.BLACK);
        context.fillText("CLEAR", width - 48, height - 23);

        // pone los colores en la paleta
        for (int c = 0; c < 7; ++c) {
            context.setFill(paletaColores[c]);
            context.fillRect(width - 53, 3 + c*altoColor, 50, altoColor-3);
        }

        // draw selection box
        context.setStroke(Color.WHITE);
        context.setLineWidth(2);
        // Slot c's outline starts at y 2 + 77c, one pixel outside the swatch drawn at 3 + 77c.
        context.strokeRect(width - 54, 2 + colorSeleccionado*altoColor, 52, altoColor-1);
    }

    /**
     * Redraws the old selection outline in the strip's grey, then outlines the new slot in white.
     */
    private static void changeColor(int y) {
        int width = (int) canvas.getWidth();
        int altoColor = ((int) canvas.getHeight() - 56) / 7;

        // A y of 200 gives slot 2 (green). Any y of 539 or more gives 7 and is ignored.
        int paletaIndex = y / altoColor;
        if (paletaIndex < 0 || paletaIndex > 6)
            return;
        
        // borra el actual seleccionado
        context.setLineWidth(2);
        context.setStroke(Color.GRAY);
        context.strokeRect(width - 54, 2 + colorSeleccionado*altoColor, 52, altoColor-1);
        
        // Selecciona el nuevo color
        colorSeleccionado = paletaIndex;
        
        // Dibuja la caja de selección
        context.setStroke(Color.WHITE);
        context.strokeRect(width - 54, 2 + colorSeleccionado*altoColor, 52, altoColor-1);
    }

    /**
     * Prints every press to standard output with a millisecond timestamp.
     */
    public static void mousePressed(MouseEvent e) {
        System.out.println("mousePressed: [" + (int)e.getX() + ", " + (int)e.getY() + "] - "+ FechaUtils.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        if (dragging)
            return;
        int x = (int) e.getX();
        int y = (int) e.getY();

        int width = (int) canvas.getWidth();
        int height = (int) canvas.getHeight();

        // On the 800×600 canvas, x above 747 is the palette column. There, y above 547 hits CLEAR;
        // anything higher picks a colour.
        if (x > width - 53) {
            if (y > height - 53) {
                clearAndDrawPalette();
            }
            else
               changeColor(y);
            return;
        }
        else if ( x > 3 && x < width - 56 && y > 3 && y < height - 3 ) {
           ubicacionAnteriorX = x;
           ubicacionAnteriorY = y;
           dragging = true;
           context.setLineWidth(2);
           context.setStroke(paletaColores[colorSeleccionado]);
        }
    }
    public static void mouseReleased(MouseEvent e) {
        System.out.println("mouseReleased: [" + (int)e.getX() + ", " + (int)e.getY() + "] - "+ FechaUtils.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        dragging = false;
    }
    
    public static void mouseDragged(MouseEvent e) {
        System.out.println("mouseDragged: [" + (int)e.getX() + ", " + (int)e.getY() + "] - "+ FechaUtils.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        if (!dragging)
            return;
        
        double x = e.getX();
        double y = e.getY();
 
        if (x < 3)
            x = 3;

        // Clamps to 743, so dragging to x 790 draws along the palette's edge instead of over it.
        if (x > canvas.getWidth() - 57)
            x = (int)canvas.getWidth() - 57;

        if (y < 3)
            y = 3;

        if (y > canvas.getHeight() - 4)
            y = canvas.getHeight() - 4;

       // Draws with the width and colour set in mousePressed. A clear or colour change leaves the
       // context's stroke settings, so the next press must set them again.
       context.strokeLine(ubicacionAnteriorX, ubicacionAnteriorY, x, y);
       ubicacionAnteriorX = x;
       ubicacionAnteriorY = y;
    }
    /**
     * Draws the clipboard image at its natural size from the canvas origin, over the drawing and
     * palette alike. Any failure, including a null image, is only printed.
     */
    public static void pegarImagenCanvas () {
	    try {
			Image imagen=ImagenUtils.cargarImagenClipboard();
			context = canvas.getGraphicsContext2D();
			context.drawImage(imagen,0,0,imagen.getWidth(),imagen.getHeight(),0,0,imagen.getWidth(),imagen.getHeight());
		} 
	    catch (Exception e) {
			e.printStackTrace();
		}
	}
}
