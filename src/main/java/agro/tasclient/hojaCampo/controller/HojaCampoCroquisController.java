/*
 * A JavaFX controller for a sketch editor inside a tab: a main canvas takes freehand strokes,
 * white "eraser" strokes, typed text and rectangular selections that can be moved or resized, and
 * a second canvas above it shows a pasted clipboard image until it is stamped onto the main
 * canvas. The active tool is held in a set of boolean mode flags, which the button handlers set
 * and the mouse handlers read in the order freehand, text, selection. The field writableImage
 * holds the last committed snapshot: screenshot() saves it, and loadScreenshot() repaints it to
 * wipe transient previews such as the dashed selection box or the text that follows the pointer.
 * Before each edit, a snapshot is pushed onto undoStack for the undo button. Call init after FXML
 * injection; it runs createCanvas, which sets up the graphics context before drawing any stored
 * sketch and then registers the handlers that eliminarListeners later removes.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.TextAreaInputDialog;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Stack;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.util.Pair;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoCroquisController implements Initializable {

	@FXML
	private AnchorPane anchorPane;

	@FXML
	private Button buttonPegar;

	@FXML
	private JFXTextField txtTamTexto;

	@FXML
	private ColorPicker colorPicker;

	@FXML
	private Button freeHandButton;

	@FXML
	private Button textButton;

	@FXML
	private Button eraseButton;

	@FXML
	private Button seleccionarButton;

	@FXML
	private Button undoButton;

	@FXML
	private AnchorPane vBoxPaint;

	@FXML
	private VBox vBoxAchorPane;

	@FXML
	private Tab tabCroquis;

	/**
	 * Mode flags: each tool entry point (editFreeHandAction, toolsText, seleccionar, the paste and
	 * undo handlers) rewrites several of them together, so adding a tool means resetting its flag
	 * in all of those places.
	 */
	private boolean DrawFreeHandAction = false;
	private boolean DrawText = false;
	private boolean cutMove = false;
	private boolean seleccionar = false;
	private boolean imageCut = false;
	private boolean imgPegada = false;
	/**
	 * Set when a resize drag has drawn the cut image at a new size; cleared on the next press in
	 * the default-cursor branch and when a tool is chosen.
	 */
	private boolean tamanioModificado = false;
	/**
	 * Pixels of the current selection or pasted image, captured just inside the dashed border;
	 * drawn at the pointer while cutMove is true and stamped on drop.
	 */
	private WritableImage imgCut;
	/**
	 * Anchor corner of a rubber-band selection; the text preview also overwrites it on every mouse
	 * move.
	 */
	private Pair<Double, Double> initialTouch;
	private Pair<Double, Double> finalTouch;
	private Pair<Double, Double> moveSelection;
	/**
	 * Selection size; pintarRectanguloPrincipal takes their absolute values, so a resize drag past
	 * the opposite edge still yields a positive size.
	 */
	private double selectionWidth;
	private double selectionHeight;
	/**
	 * Last committed canvas state; pushToStack and the screenshot methods replace it, and
	 * loadScreenshot paints it back.
	 */
	private WritableImage writableImage;
	/**
	 * Text from the dialog; null until toolsText first runs. The mouse-moved preview calls get()
	 * only while DrawText is true, which toolsText leaves set only when a value is present.
	 */
	private Optional<String> result = null;
	private Stack<Image> undoStack = new Stack<>();
	private static final Logger LOGGER = Logger.getLogger(HojaCampoCroquisController.class);
	private HojaCampoController hojaCampoController;
	private boolean guardarCroquis = true;

	@FXML
	private Canvas canvas;

	@FXML
	private Canvas canvasPegado;

	private GraphicsContext canvasGraphicsContext;
	private GraphicsContext canvasGraphicsContextPegado;
	/**
	 * Bounds of the current selection; null means no selection. desactivarComponentes and each
	 * finished move or drop set it back to null.
	 */
	private Rectangle rectanguloPrincipal;

	/**
	 * Each handler is kept in a field so eliminarListeners can remove the exact instance that
	 * loadListeners registered.
	 */
	private EventHandler<ActionEvent> actionBotonBorrar = null;
	private EventHandler<ActionEvent> actionBotonTexto = null;
	private EventHandler<ActionEvent> actionBotonPincel = null;
	private EventHandler<ActionEvent> actionBotonSeleccionar2 = null;
	private EventHandler<ActionEvent> actionBotonPegar = null;
	private EventHandler<ActionEvent> actionBotonUndo = null;
	
	private EventHandler<MouseEvent> canvasMousePressed = null;
	private EventHandler<MouseEvent> canvasPegadoMousePressed = null;
	private EventHandler<MouseEvent> canvasMouseDragged = null;
	private EventHandler<MouseEvent> canvasMouseMoved = null;
	private EventHandler<MouseEvent> canvasMouseReleased = null;
	
	private EventHandler<KeyEvent> canvasKeyPressed = null;
	private EventHandler<KeyEvent> txtTamTextoKeyTyped = null;
	
	private ChangeListener<Boolean> txtTamTextoFocusedListener = null;
	
	
	/**
	 * Detaches every handler and listener registered by loadListeners, then drops the undo
	 * history; the undo handler checks for a null stack, so a click that arrives afterwards does
	 * nothing.
	 */
	public void eliminarListeners() {
		this.buttonPegar.removeEventHandler(ActionEvent.ACTION, this.actionBotonPegar);
		this.eraseButton.removeEventHandler(ActionEvent.ACTION, this.actionBotonBorrar);
		this.freeHandButton.removeEventHandler(ActionEvent.ACTION, this.actionBotonPincel);
		this.seleccionarButton.removeEventHandler(ActionEvent.ACTION, this.actionBotonSeleccionar2);
		this.textButton.removeEventHandler(ActionEvent.ACTION, this.actionBotonTexto);
		this.undoButton.removeEventHandler(ActionEvent.ACTION, this.actionBotonUndo);
		this.canvas.removeEventHandler(MouseEvent.MOUSE_PRESSED, this.canvasMousePressed);
		this.canvasPegado.removeEventHandler(MouseEvent.MOUSE_PRESSED, this.canvasPegadoMousePressed);
		this.canvas.removeEventHandler(MouseEvent.MOUSE_DRAGGED, this.canvasMouseDragged);
		this.canvas.removeEventHandler(MouseEvent.MOUSE_MOVED, this.canvasMouseMoved);
		this.canvas.removeEventHandler(MouseEvent.MOUSE_RELEASED, this.canvasMouseReleased);
		this.canvas.removeEventHandler(KeyEvent.KEY_PRESSED, this.canvasKeyPressed);
		this.txtTamTexto.removeEventHandler(KeyEvent.KEY_TYPED, this.txtTamTextoKeyTyped);
		this.txtTamTexto.focusedProperty().removeListener(this.txtTamTextoFocusedListener);
		
		this.undoStack.clear();
		this.undoStack = null;
		
	}
	
	/**
	 * Only disables the sketch tab when ConstantesEntorno.aperturaConsulta is true; the canvas
	 * setup waits for init, because the parent controller is needed.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

		tabCroquis.setDisable(ConstantesEntorno.aperturaConsulta);
	}
	
	/**
	 * Calling this a second time without eliminarListeners registers every handler again, so each
	 * click would run twice.
	 */
	public void init(HojaCampoController hojaCampoController) {

		this.hojaCampoController = hojaCampoController;

		freeHandButton.setTooltip(new Tooltip("Dibujar"));
		buttonPegar.setTooltip(new Tooltip("Pegar"));
		textButton.setTooltip(new Tooltip("Texto"));
		eraseButton.setTooltip(new Tooltip("Borrar"));
		seleccionarButton.setTooltip(new Tooltip("Seleccionar"));
		undoButton.setTooltip(new Tooltip("Deshacer"));

		createCanvas();

		canvasPegado.setVisible(false);
		
	}

	/**
	 * Pushes a transparent-fill snapshot sized to the canvas, with the size truncated to int (a
	 * width of 600.7 gives 600). The same image also becomes writableImage, so a following
	 * loadScreenshot restores exactly the pushed state.
	 */
	private void pushToStack(Stack<Image> stack) {
		SnapshotParameters params = new SnapshotParameters();
		this.writableImage = new WritableImage((int) (canvas.getWidth()), (int) (canvas.getHeight()));
		params.setFill(Color.TRANSPARENT);
		stack.push(canvas.snapshot(params, this.writableImage));
	}

	/**
	 * setUpColorPicker must run first, because it obtains canvasGraphicsContext. A stored sketch
	 * is drawn at its own size, with medidas[1] used as the width and medidas[0] as the height,
	 * and is then pushed so that undo can return to it; with no stored sketch, writableImage stays
	 * null until the first screenshot.
	 */
	public void createCanvas() {

		// Set cursor type
		canvas.setCursor(Cursor.DEFAULT);
		// Default line width and font size; the focus listener restores this value when the field
		// is left blank.
		txtTamTexto.setText("1");
		setUpColorPicker();
		desactivarComponentes();
		writableImage = null;
		if (MainApp.tasacionHC.getCroquisParcela() != null && MainApp.tasacionHC.getCroquisParcela().getFile() != null) {
			int[] medidas = ImagenUtils.obtenerTamanioImagen(MainApp.tasacionHC.getCroquisParcela().getFile());
			canvasGraphicsContext.drawImage(
					ImagenUtils.cargarImagen(MainApp.tasacionHC.getCroquisParcela().getFile(), (int) canvas.getWidth(), (int) canvas.getHeight()),
					0, 0, medidas[1], medidas[0]);

			pushToStack(undoStack);
		}
		loadListeners();
	}

	/**
	 * Sizes the overlay canvas to the pasted image, so a snapshot of the overlay taken from (0,0)
	 * at the image size covers exactly the image.
	 */
	public void createCanvasPegado(Image image) {
		// Set cursor type
		canvasPegado.setWidth(image.getWidth());
		canvasPegado.setHeight(image.getHeight());
		canvasPegado.setCursor(Cursor.DEFAULT);
		canvasGraphicsContextPegado = canvasPegado.getGraphicsContext2D();

		// Set background color
		canvasGraphicsContextPegado.setFill(Color.WHITE);
		canvasGraphicsContextPegado.setStroke(Color.BLACK);
		canvasGraphicsContextPegado.setLineWidth(1);
		canvasGraphicsContextPegado.fill();
	}

	/**
	 * Resets the main context to solid black lines of width 1 and resets the picker to black, so
	 * the next stroke starts from known settings.
	 */
	public void setUpColorPicker() {
		canvasGraphicsContext = canvas.getGraphicsContext2D();
		canvasGraphicsContext.setLineDashes(0d);

		// Set background color
		canvasGraphicsContext.setFill(Color.WHITE);
		canvasGraphicsContext.setStroke(Color.BLACK);
		canvasGraphicsContext.setLineWidth(1);
		canvasGraphicsContext.fill();

		colorPicker.setValue(Color.BLACK);
		canvasGraphicsContext.setFill(colorPicker.getValue());
		canvasGraphicsContext.setStroke(colorPicker.getValue());
		canvasGraphicsContext.setLineWidth(1);
	}

	/**
	 * Erasing is freehand drawing in white over the white background; the brush handler sets the
	 * colour back to black.
	 */
	public void eraser() {
		colorPicker.setValue(Color.WHITE);
		editFreeHandAction();
	}

	public void editFreeHandAction() {
		DrawFreeHandAction = true;
		cutMove = false;
		imgCut = null;
		imageCut = false;
		DrawText = false;
		seleccionar = false;
		imgPegada = false;
		tamanioModificado = false;
	}

	/**
	 * Applied at the start of each stroke and each text preview, so colour and size changes take
	 * effect on the next press rather than in the middle of a stroke.
	 */
	public void drawSettings() {
		canvasGraphicsContext.setLineDashes(0d);
		canvasGraphicsContext.setStroke(colorPicker.getValue());
		canvasGraphicsContext.setFill(colorPicker.getValue());
		canvasGraphicsContext.setLineWidth(Double.parseDouble(txtTamTexto.getText()));
	}

	/**
	 * Opens a modal text dialog. If it is cancelled, no tool stays active. If it is confirmed, the
	 * current state is pushed for undo and snapshotted, so the mouse-moved preview can repaint
	 * that base and draw the text at the pointer until a release commits it.
	 */
	public void toolsText() {
		cutMove = false;
		imgCut = null;
		imageCut = false;
		seleccionar = false;
		DrawFreeHandAction = false;
		DrawText = true;
		imgPegada = false;
		tamanioModificado = false;

		TextAreaInputDialog dialog = new TextAreaInputDialog("Introduzca texto");
		dialog.setTitle("Cuadro de Texto");
		dialog.setHeaderText("Texto");
		dialog.setContentText("Texto:");
		result = dialog.showAndWait();
		if (!result.isPresent()) {
			DrawText = false;
		} else {
			pushToStack(undoStack);
			screenshot();
		}
		textButton.setGraphic(new ImageView(new Image("file:resources/images/text.png")));
		drawSettings();
		loadScreenshot();
	}

	/**
	 * Enters selection mode with a thin black stroke and hides the overlay. It does not clear
	 * DrawFreeHandAction itself; the select button handler does that before calling it.
	 */
	public void seleccionar() {
		cutMove = false;
		seleccionar = true;
		imgCut = null;
		imageCut = false;
		DrawText = false;
		canvasGraphicsContext.setStroke(Color.BLACK);
		canvasGraphicsContext.setLineWidth(1);
		imgPegada = false;
		loadScreenshot();
		tamanioModificado = false;
		canvasPegado.setVisible(false);
		canvas.setVisible(true);
	}

	@FXML
	private void pegarImagenCanvas() throws IOException, UnsupportedFlavorException {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "pegarImagenCanvas");

		Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = c.getContents(null);
		if (contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {

			Image image = SwingFXUtils
					.toFXImage((BufferedImage) contents.getTransferData(DataFlavor.imageFlavor), null);

			// The preferred size of the drawing pane is the limit; for example, a 1200x600 paste
			// into an 800x500 area comes back as 800x400.
			image = comprobarTamañoImagen(image, vBoxPaint.getPrefWidth(), vBoxPaint.getPrefHeight());
			BufferedImage bfi = SwingFXUtils.fromFXImage(image, null);
			pushToStack(undoStack);

			createCanvasPegado(image);
			canvasPegado.getGraphicsContext2D().drawImage(image, 0, 0);
			bfi.flush();
			canvasPegado.setVisible(true);

			SnapshotParameters params = new SnapshotParameters();
			imgCut = new WritableImage((int) Math.abs(image.getWidth()), (int) Math.abs(image.getHeight()));
			params.setFill(Color.TRANSPARENT);
			params.setViewport(new Rectangle2D(0, 0, imgCut.getWidth(), imgCut.getHeight()));
			canvasPegado.snapshot(params, imgCut);
			cutMove = false;
			imageCut = false;

			desactivarComponentes();
			seleccionarButton.setGraphic(new ImageView(new Image("file:resources/images/selectionSeleccionado.png")));
		
			selectionWidth = image.getWidth();
			selectionHeight = image.getHeight();
			// The overlay is already visible here, so pintarRectanguloPrincipal draws the dashed
			// box on the overlay rather than on the main canvas.
			pintarRectanguloPrincipal(0d, 0d);
			imgPegada = true;
			seleccionar = true;
			canvasPegado.requestFocus();
		}
	}

	// Scales the image down, keeping its proportions, when it does not fit in the drawing area
	private Image comprobarTamañoImagen(Image imagen, double width, double height) {

		// Scales when the image is at least as wide or at least as tall as the area. The smaller
		// ratio is used: for 1200x600 into 800x500, the ratios are 0.667 and 0.833, giving
		// 800x400. If cargarImagenClipboard throws, the unscaled image is returned.
		if (Objects.nonNull(imagen) && width > 0 && height > 0
				&& (!(imagen.getWidth() < width) || !(imagen.getHeight() < height))) {

			double ratioWidth = width / imagen.getWidth();
			double ratioHeight = height / imagen.getHeight();
			double ratio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;

			try {
				imagen = ImagenUtils.cargarImagenClipboard((int) (imagen.getWidth() * ratio), (int) (imagen.getHeight() * ratio));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return imagen;
	}

	@FXML
	private void borrarCanvasCroquis() {

		canvasGraphicsContext = canvas.getGraphicsContext2D();
		canvasGraphicsContext.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
		canvasGraphicsContext.setFill(Color.WHITE);
		canvasGraphicsContext.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		desactivarComponentes();

		// Draw
		freeHandButton.setGraphic(new ImageView(new Image("file:resources/images/paintbrushSeleccionado.png")));
		editFreeHandAction();

		colorPicker.setValue(Color.BLACK);

		screenshot();
		
		canvasGraphicsContextPegado = canvasPegado.getGraphicsContext2D();
		canvasGraphicsContextPegado.clearRect(0, 0, canvasPegado.getWidth(), canvasPegado.getHeight());
		canvasGraphicsContextPegado.setFill(Color.WHITE);
		canvasGraphicsContextPegado.fillRect(0, 0, canvasPegado.getWidth(), canvasPegado.getHeight());
		
	}
	
	/**
	 * Builds each handler, stores it in its field for later removal and registers it; called once
	 * from createCanvas.
	 */
	private void loadListeners() {
		
		this.actionBotonBorrar = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				// Cleared before eraser() sets it again, so that desactivarComponentes and the
				// icon change happen with no tool active.
				DrawFreeHandAction = false;
				desactivarComponentes();
				eraseButton.setGraphic(new ImageView(new Image("file:resources/images/eraserSeleccionado.png")));
				eraser();
				loadScreenshot();
			}
		};
		this.eraseButton.addEventHandler(ActionEvent.ACTION, this.actionBotonBorrar);
		
		this.actionBotonTexto = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				DrawFreeHandAction = false;
				desactivarComponentes();
				textButton.setGraphic(new ImageView(new Image("file:resources/images/textSeleccionado.png")));
				toolsText();
			}
		};
		this.textButton.addEventHandler(ActionEvent.ACTION, this.actionBotonTexto);
		
		this.actionBotonPincel = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				desactivarComponentes();
				freeHandButton.setGraphic(new ImageView(new Image("file:resources/images/paintbrushSeleccionado.png")));
				editFreeHandAction();
				colorPicker.setValue(Color.BLACK);
				loadScreenshot();
			}
		};
		this.freeHandButton.addEventHandler(ActionEvent.ACTION,this.actionBotonPincel);
		
		this.actionBotonSeleccionar2 = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				DrawFreeHandAction = false;
				desactivarComponentes();
				seleccionarButton.setGraphic(new ImageView(new Image("file:resources/images/selectionSeleccionado.png")));
				seleccionar();
			}
		};
		this.seleccionarButton.addEventHandler(ActionEvent.ACTION,this.actionBotonSeleccionar2);
		
		this.actionBotonPegar = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				DrawFreeHandAction = false;
				desactivarComponentes();
				try {
					// Clipboard read errors are only printed, and the tool state stays as
					// desactivarComponentes left it.
					pegarImagenCanvas();
				} catch (IOException | UnsupportedFlavorException e1) {
					e1.printStackTrace();
				}
			}
		};
		this.buttonPegar.addEventHandler(ActionEvent.ACTION, this.actionBotonPegar);
		
		// Pops the most recent snapshot and repaints it stretched to the canvas, then makes it the
		// base for loadScreenshot and leaves no tool active. An empty or null stack is ignored.
		this.actionBotonUndo = new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				if (undoStack != null && !undoStack.isEmpty()) {
					canvasGraphicsContext.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
					Image undoImage = undoStack.pop();
					canvasGraphicsContext.drawImage(undoImage, 0, 0, (int) (canvas.getWidth()), (int) (canvas.getHeight()));
					screenshot();
					desactivarComponentes();
					DrawFreeHandAction = false;
					cutMove = false;
					imgCut = null;
					imageCut = false;
					DrawText = false;
					imgPegada = false;
				}
			}
		};
		this.undoButton.addEventHandler(ActionEvent.ACTION, this.actionBotonUndo);
		
		// Handles a press on the pasted image while it is still on the overlay. A press inside the
		// box lifts the region inside the border into imgCut, clears the overlay and sets cutMove,
		// so the image follows the pointer on the main canvas. The overlay is hidden whether or
		// not the press was inside.
		this.canvasPegadoMousePressed = new EventHandler<MouseEvent>() {
					public void handle(MouseEvent e) {
						if (seleccionar && rectanguloPrincipal != null
								&& canvas.getCursor().equals(Cursor.DEFAULT)) {
							if (rectanguloPrincipal.contains(e.getX(), e.getY())) {
								SnapshotParameters params = new SnapshotParameters();
								// The 2-pixel insets skip the dashed border: a box at x=0 with
								// width 100 yields a 98-pixel-wide image read from x=2.
								imgCut = new WritableImage(
										(int) Math.abs(rectanguloPrincipal.getWidth() - 2),
										(int) Math.abs(rectanguloPrincipal.getHeight() - 2));
								params.setFill(Color.TRANSPARENT);
								params.setViewport(new Rectangle2D(rectanguloPrincipal.getX() + 2, rectanguloPrincipal.getY() + 2,
										rectanguloPrincipal.getWidth() + 2, rectanguloPrincipal.getHeight() + 2));
								canvasPegado.snapshot(params, imgCut);
								canvasGraphicsContextPegado.clearRect(0, 0, canvasPegado.getWidth(), canvasPegado.getHeight());
								cutMove = true;
								rectanguloPrincipal = null;
							}
							canvasPegado.setVisible(false);
						}
					}
				};
		this.canvasPegado.addEventHandler(MouseEvent.MOUSE_PRESSED, this.canvasPegadoMousePressed);
		
		this.canvasMousePressed = new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				// Each stroke pushes one undo entry on press; drag extends the path and release
				// snapshots the result.
				if (DrawFreeHandAction) {
					pushToStack(undoStack);
					drawSettings();
					canvasGraphicsContext.beginPath();
					canvasGraphicsContext.moveTo(e.getX(), e.getY());
					canvasGraphicsContext.stroke();
				} else if (seleccionar) {
					// No selection yet: commit the current state, then start a rubber band from
					// this point.
					if (rectanguloPrincipal == null) {
						pushToStack(undoStack);
						screenshot();
						loadScreenshot();
						initialTouch = new Pair<Double, Double>(e.getX(), e.getY());
						cutMove = false;
					} else if (canvas.getCursor().equals(Cursor.DEFAULT)) {
						// Press inside the selection: lift its pixels into imgCut, clear that area
						// with a 2-pixel margin and snapshot without it, so later moves redraw
						// only the lifted copy.
						if (rectanguloPrincipal.contains(e.getX(), e.getY())) {
							
							loadScreenshot();
							SnapshotParameters params = new SnapshotParameters();
							imgCut = new WritableImage(
									(int) Math.abs(rectanguloPrincipal.getWidth() - 2),
									(int) Math.abs(rectanguloPrincipal.getHeight() - 2));
							params.setFill(Color.TRANSPARENT);
							params.setViewport(new Rectangle2D(rectanguloPrincipal.getX() + 2, rectanguloPrincipal.getY() + 2,
									rectanguloPrincipal.getWidth() + 2, rectanguloPrincipal.getHeight() + 2));
							canvas.snapshot(params, imgCut);
							canvasGraphicsContext.clearRect(rectanguloPrincipal.getX() - 2, rectanguloPrincipal.getY() - 2, rectanguloPrincipal.getWidth() + 3, rectanguloPrincipal.getHeight() + 3);
							cutMove = true;
							screenshot();
							rectanguloPrincipal = null;
						} else if (canvasPegado.isVisible()) {
							canvasGraphicsContextPegado.clearRect(0, 0, canvasPegado.getWidth(),
									canvasPegado.getHeight());
							screenshotCanvasAux();
							canvasGraphicsContext.drawImage(imgCut, rectanguloPrincipal.getX(),
									rectanguloPrincipal.getY(), selectionWidth + 3, selectionHeight + 3);
							screenshot();
							loadScreenshot();
							rectanguloPrincipal = null;
							canvasPegado.setVisible(false);
						} else {
							canvasGraphicsContext.clearRect(rectanguloPrincipal.getX()-2,
									rectanguloPrincipal.getY()-2, rectanguloPrincipal.getWidth()+3,
									rectanguloPrincipal.getHeight() + 3);
							canvasGraphicsContext.drawImage(imgCut, rectanguloPrincipal.getX(),
									rectanguloPrincipal.getY(), selectionWidth + 3, selectionHeight + 3);
							screenshot();
							loadScreenshot();
							rectanguloPrincipal = null;
						}
						if (tamanioModificado && rectanguloPrincipal != null) {
							canvasGraphicsContext.clearRect(rectanguloPrincipal.getX()-2,
									rectanguloPrincipal.getY()-2, selectionWidth+3,
									selectionHeight + 3);
							canvasGraphicsContext.drawImage(imgCut, rectanguloPrincipal.getX(),
									rectanguloPrincipal.getY(), selectionWidth + 2, selectionHeight + 2);
							screenshot();
						}
						loadScreenshot();
						tamanioModificado = false;
					} else {

						if (canvasPegado.isVisible()) {
							canvasGraphicsContextPegado.clearRect(rectanguloPrincipal.getX() - 1,
									rectanguloPrincipal.getY() - 1, rectanguloPrincipal.getWidth() + 2,
									rectanguloPrincipal.getHeight() + 2);
						} else {
							canvasGraphicsContext.clearRect(rectanguloPrincipal.getX() - 1,
									rectanguloPrincipal.getY() - 1, rectanguloPrincipal.getWidth() + 2,
									rectanguloPrincipal.getHeight() + 2);
						}
				
						canvasGraphicsContext.clearRect(rectanguloPrincipal.getX() - 1, rectanguloPrincipal.getY()-1,
								rectanguloPrincipal.getWidth() + 2, rectanguloPrincipal.getHeight() + 2);
					}
				}
			}
		};
		this.canvas.addEventHandler(MouseEvent.MOUSE_PRESSED, this.canvasMousePressed);
		
		this.canvasMouseDragged = new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				if (DrawFreeHandAction) {
					canvasGraphicsContext.lineTo(e.getX(), e.getY());
					canvasGraphicsContext.stroke();
				} else if (seleccionar) {

					// Resize drag. The repaint restores the base before each frame. For example,
					// north with the top edge at y=100, height 50 and the pointer at 80 gives
					// height 70 and top 80, while south and east set the size to the pointer minus
					// the top-left corner.
					if (!canvas.getCursor().equals(Cursor.DEFAULT)) {
						loadScreenshot();
						finalTouch = new Pair<Double, Double>(e.getX(), e.getY());
						double x = 0d;
						double y = 0d;
						if (canvas.getCursor().equals(Cursor.N_RESIZE)) { // Norte
							if (finalTouch.getValue() < rectanguloPrincipal.getY()) {
								selectionHeight = selectionHeight
										+ (rectanguloPrincipal.getY() - finalTouch.getValue());
								x = rectanguloPrincipal.getX();
								y = rectanguloPrincipal.getY()
										- (rectanguloPrincipal.getY() - finalTouch.getValue());
							} else {
								selectionHeight = selectionHeight
										- (finalTouch.getValue() - rectanguloPrincipal.getY());
								x = rectanguloPrincipal.getX();
								y = rectanguloPrincipal.getY()
										+ (finalTouch.getValue() - rectanguloPrincipal.getY());
							}
						} else if (canvas.getCursor().equals(Cursor.S_RESIZE)) { // Sur
							selectionHeight = finalTouch.getValue() - rectanguloPrincipal.getY();
							x = rectanguloPrincipal.getX();
							y = rectanguloPrincipal.getY();
						} else if (canvas.getCursor().equals(Cursor.E_RESIZE)) { // Este
							selectionWidth = finalTouch.getKey() - rectanguloPrincipal.getX();
							x = rectanguloPrincipal.getX();
							y = rectanguloPrincipal.getY();
						} else if (canvas.getCursor().equals(Cursor.W_RESIZE)) { // Oeste
							if (finalTouch.getKey() < rectanguloPrincipal.getX()) {
								selectionWidth = selectionWidth
										+ (rectanguloPrincipal.getX() - finalTouch.getKey());
								x = rectanguloPrincipal.getX()
										- (rectanguloPrincipal.getX() - finalTouch.getKey());
								y = rectanguloPrincipal.getY();
							} else {
								selectionWidth = selectionWidth
										- (finalTouch.getKey() - rectanguloPrincipal.getX());
								x = rectanguloPrincipal.getX()
										+ (finalTouch.getKey() - rectanguloPrincipal.getX());
								y = rectanguloPrincipal.getY();
							}
						}

						pintarRectanguloPrincipal(x, y);

						// imgCut is drawn scaled to the new size only while both sides are
						// positive; a zero or inverted size leaves just the dashed box.
						if (selectionWidth > 0 && selectionHeight > 0) {
							canvasGraphicsContext.drawImage(imgCut, rectanguloPrincipal.getX(),
									rectanguloPrincipal.getY(), selectionWidth, selectionHeight);
							tamanioModificado = true;
						}

						// Focus goes to the canvas so the Delete key handler receives the next key
						// press.
						canvas.requestFocus();
						
					} else if (canvas.getCursor().equals(Cursor.DEFAULT)
							&& (!cutMove || (rectanguloPrincipal != null
									&& !rectanguloPrincipal.contains(e.getX(), e.getY())))) {
					
						loadScreenshot();
						finalTouch = new Pair<Double, Double>(e.getX(), e.getY());

						double x = 0d;
						double y = 0d;

						if (initialTouch.getKey() < finalTouch.getKey()) {
							x = initialTouch.getKey();
							selectionWidth = finalTouch.getKey() - initialTouch.getKey();
						} else {
							x = finalTouch.getKey();
							selectionWidth = initialTouch.getKey() - finalTouch.getKey();

						}
						if (initialTouch.getValue() < finalTouch.getValue()) {
							y = initialTouch.getValue();
							selectionHeight = finalTouch.getValue() - initialTouch.getValue();
						} else {
							y = finalTouch.getValue();
							selectionHeight = initialTouch.getValue() - finalTouch.getValue();
						}
						pintarRectanguloPrincipal(x, y);
					
					}

				}
			}
		};
		this.canvas.addEventHandler(MouseEvent.MOUSE_DRAGGED, this.canvasMouseDragged);
		
		this.canvasMouseMoved = new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				// Text preview: the base is repainted on every move, so only one copy of the text
				// shows, at the pointer with the size field used as the font size.
				if (DrawText) {
					initialTouch = new Pair<Double, Double>(e.getX(), e.getY());
					drawSettings();
					loadScreenshot();
					canvasGraphicsContext.setFont(Font.font(Integer.parseInt(txtTamTexto.getText())));

					canvasGraphicsContext.fillText(result.get(), e.getX(), e.getY());
				} else if (seleccionar) {
					
					// Moving a lifted selection: its top-left corner follows the pointer over the
					// repainted base.
					if (cutMove) {
					
						moveSelection = new Pair<Double, Double>(e.getX(), e.getY());
						loadScreenshot();
						canvasGraphicsContext.drawImage(imgCut, moveSelection.getKey(), moveSelection.getValue(),
								selectionWidth, selectionHeight);
						
					} else if(rectanguloPrincipal != null) {
			
						// Hovering with a selection updates the resize cursor that the press and
						// drag branches test.
						moveSelection = new Pair<Double, Double>(e.getX(), e.getY());

						mostrarCursor();
						
					}

				}

			}
		};
		this.canvas.addEventHandler(MouseEvent.MOUSE_MOVED, this.canvasMouseMoved);
		
		this.canvasMouseReleased = new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				// The stroke is already on the canvas; the snapshot makes it the base that later
				// previews restore.
				if (DrawFreeHandAction) {
					screenshot();
				} else if (DrawText) {
					// Commits the text previewed at the last move position and leaves text mode,
					// so each dialog places its text once.
					screenshot();
					loadScreenshot();
					DrawText = false;
				} else if (seleccionar) {

					// Drops the moved image where it was last drawn by snapshotting it into the
					// base.
					if (cutMove) {

						screenshot();
						imageCut = true;
						imgPegada = false;
						
					} else if (rectanguloPrincipal != null) {
					
						SnapshotParameters params = new SnapshotParameters();
						imgCut = new WritableImage((int) Math.max(1, rectanguloPrincipal.getWidth() - 2),
								(int) Math.max(1, rectanguloPrincipal.getHeight() - 2));
						params.setFill(Color.TRANSPARENT);
						params.setViewport(new Rectangle2D(rectanguloPrincipal.getX() + 2, rectanguloPrincipal.getY() + 2,
								Math.max(1, rectanguloPrincipal.getWidth() - 2), Math.max(1, rectanguloPrincipal.getHeight() - 2)));
						canvas.snapshot(params, imgCut);
						canvas.requestFocus();
					
					}
				}
			}
		};
		this.canvas.addEventHandler(MouseEvent.MOUSE_RELEASED, this.canvasMouseReleased);
		
		this.canvasKeyPressed = new EventHandler<KeyEvent>() {
			public void handle(KeyEvent t) {
				// Delete clears the selected area on the canvas and commits it; it needs canvas
				// focus, which the release and resize handlers request.
				if (t.getCode().equals(KeyCode.DELETE)) {
					if (rectanguloPrincipal != null) {
					
						canvasGraphicsContext.clearRect(rectanguloPrincipal.getX(),
								rectanguloPrincipal.getY(), rectanguloPrincipal.getWidth() + 1,
								rectanguloPrincipal.getHeight() + 1);
						screenshot();
					}
				}
			}
		};
		this.canvas.addEventHandler(KeyEvent.KEY_PRESSED, this.canvasKeyPressed);
		
		this.txtTamTextoKeyTyped = new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				// Limits the size field to numeric input of at most 3 characters, through
				// ValidacionPeritoUtils.
				ValidacionPeritoUtils.numericValidationAndLength(event, 3);
			}
		};
		this.txtTamTexto.addEventHandler(KeyEvent.KEY_TYPED, this.txtTamTextoKeyTyped);
		
		this.txtTamTextoFocusedListener = new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// On loss of focus, a blank size becomes 1, so drawSettings and the text preview
				// always have a number to parse.
				if (!newValue && StringUtils.isBlank(txtTamTexto.getText())) {
					txtTamTexto.setText("1");
				}
			}
		};
		this.txtTamTexto.focusedProperty().addListener(this.txtTamTextoFocusedListener);
	
	}

	/**
	 * Chooses a resize cursor when the rounded pointer is within 4 pixels of an edge line,
	 * checking east, south, west and north in that order. Only the edge's coordinate is compared,
	 * not its span: for a box at x=100 with width 50, a pointer at x=153 gets E_RESIZE at any
	 * height.
	 */
	private void mostrarCursor() {
		if (Math.round(moveSelection.getKey())
				- Math.round(rectanguloPrincipal.getX() + rectanguloPrincipal.getWidth()) > -5
				&& Math.round(moveSelection.getKey())
						- Math.round(rectanguloPrincipal.getX() + rectanguloPrincipal.getWidth()) < 5) {
			canvas.setCursor(Cursor.E_RESIZE);// ESTE
		} else if (Math.round(moveSelection.getValue())
				- Math.round(rectanguloPrincipal.getY() + rectanguloPrincipal.getHeight()) > -5
				&& Math.round(moveSelection.getValue())
						- Math.round(rectanguloPrincipal.getY() + rectanguloPrincipal.getHeight()) < 5) {
			canvas.setCursor(Cursor.S_RESIZE);// SUR
		} else if (Math.round(moveSelection.getKey()) - Math.round(rectanguloPrincipal.getX()) > -5
				&& Math.round(moveSelection.getKey()) - Math.round(rectanguloPrincipal.getX()) < 5) {
			canvas.setCursor(Cursor.W_RESIZE);// OESTE
		} else if (Math.round(moveSelection.getValue()) - Math.round(rectanguloPrincipal.getY()) > -5
				&& Math.round(moveSelection.getValue()) - Math.round(rectanguloPrincipal.getY()) < 5) {
			canvas.setCursor(Cursor.N_RESIZE);// NORTE
		} else {
			canvas.setCursor(Cursor.DEFAULT);
		}
	}

	/**
	 * Replaces the base that loadScreenshot restores; previews drawn after this call are wiped by
	 * the next repaint.
	 */
	public void screenshot() {
		SnapshotParameters params = new SnapshotParameters();
		this.writableImage = new WritableImage((int) (canvas.getWidth()), (int) (canvas.getHeight()));
		params.setFill(Color.TRANSPARENT);
		canvas.snapshot(params, this.writableImage);
	}

	/**
	 * Writes the overlay snapshot into the same base field used by loadScreenshot, so a later
	 * loadScreenshot would paint the overlay contents onto the main canvas until screenshot()
	 * replaces it.
	 */
	public void screenshotCanvasAux() {
		SnapshotParameters params = new SnapshotParameters();
		this.writableImage = new WritableImage((int) (canvasPegado.getWidth()), (int) (canvasPegado.getHeight()));
		params.setFill(Color.TRANSPARENT);
		canvasPegado.snapshot(params, this.writableImage);
	}

	/**
	 * Clears and repaints the base stretched to the canvas, which removes every preview drawn
	 * since the last snapshot.
	 */
	public void loadScreenshot() {
		canvasGraphicsContext.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
		canvasGraphicsContext.drawImage(this.writableImage, 0, 0, (int) (canvas.getWidth()), (int) (canvas.getHeight()));
		canvasGraphicsContext = canvas.getGraphicsContext2D();
	}

	public void loadScreenshotCanvasAux() {
		canvasGraphicsContextPegado.clearRect(0, 0, canvasPegado.getWidth(), canvasPegado.getHeight());
		canvasGraphicsContextPegado.drawImage(this.writableImage, 0, 0, (int) (canvasPegado.getWidth()),
				(int) (canvasPegado.getHeight()));
		canvasGraphicsContextPegado = canvasPegado.getGraphicsContext2D();
	}

	/**
	 * Resets every tool icon and drops the selection; the tool handlers call this first and then
	 * set the icon of the chosen tool.
	 */
	public void desactivarComponentes() {
		freeHandButton.setGraphic(new ImageView(new Image("file:resources/images/paintbrush.png")));
		eraseButton.setGraphic(new ImageView(new Image("file:resources/images/eraser.png")));
		textButton.setGraphic(new ImageView(new Image("file:resources/images/text.png")));
		seleccionarButton.setGraphic(new ImageView(new Image("file:resources/images/selection.png")));
		undoButton.setGraphic(new ImageView(new Image("file:resources/images/undo.png")));
		this.rectanguloPrincipal = null;
	}

	/**
	 * Records the box and strokes it dashed on the overlay while it is visible, otherwise on the
	 * main canvas. The stroke colour, fill and 0.5 width are set after the stroke, so they apply
	 * from the next drawing call; drawSettings turns the dashes off again for freehand strokes.
	 */
	private void pintarRectanguloPrincipal(Double x, Double y) {
		selectionWidth = Math.abs(selectionWidth);
		selectionHeight = Math.abs(selectionHeight);
		rectanguloPrincipal = null;
		rectanguloPrincipal = new Rectangle(x, y, selectionWidth, selectionHeight);
		if (canvasPegado.isVisible()) {
			canvasGraphicsContextPegado.setLineDashes(6d);
			canvasGraphicsContextPegado.strokeRect(x, y, selectionWidth, selectionHeight);
			canvasGraphicsContextPegado.setStroke(Color.BLACK);
			canvasGraphicsContextPegado.setFill(Color.TRANSPARENT);
			canvasGraphicsContextPegado.setLineWidth(0.5);
		} else {
			canvasGraphicsContext.setLineDashes(6d);
			canvasGraphicsContext.strokeRect(x, y, selectionWidth, selectionHeight);
			canvasGraphicsContext.setStroke(Color.BLACK);
			canvasGraphicsContext.setFill(Color.TRANSPARENT);
			canvasGraphicsContext.setLineWidth(0.5);
		}

	}

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * This class only stores the flag; it is read and written from outside through these
	 * accessors.
	 */
	public boolean getGuardarCroquis() {
		return guardarCroquis;
	}

	public void setGuardarCroquis(boolean guardarCroquis) {
		this.guardarCroquis = guardarCroquis;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public GraphicsContext getCanvasGraphicsContext() {
		return canvasGraphicsContext;
	}

	public void setCanvasGraphicsContext(GraphicsContext canvasGraphicsContext) {
		this.canvasGraphicsContext = canvasGraphicsContext;
	}

	public AnchorPane getvBoxPaint() {
		return vBoxPaint;
	}

	public void setvBoxPaint(AnchorPane vBoxPaint) {
		this.vBoxPaint = vBoxPaint;
	}

	public VBox getvBoxAchorPane() {
		return vBoxAchorPane;
	}

	public void setvBoxAchorPane(VBox vBoxAchorPane) {
		this.vBoxAchorPane = vBoxAchorPane;
	}

	public AnchorPane getAnchorPane() {
		return anchorPane;
	}

	public void setAnchorPane(AnchorPane anchorPane) {
		this.anchorPane = anchorPane;
	}

	public WritableImage getWritableImage() {
		return writableImage;
	}

	public void setWritableImage(WritableImage writableImage) {
		this.writableImage = writableImage;
	}

	/**
	 * Returns the live stack, which is null after eliminarListeners.
	 */
	public Stack<Image> getUndoStack() {
		return undoStack;
	}

	public void setUndoStack(Stack<Image> undoStack) {
		this.undoStack = undoStack;
	}

	public Canvas getCanvasPegado() {
		return canvasPegado;
	}

	public GraphicsContext getCanvasGraphicsContextPegado() {
		return canvasGraphicsContextPegado;
	}

	public void setCanvasPegado(Canvas canvasPegado) {
		this.canvasPegado = canvasPegado;
	}

	public void setCanvasGraphicsContextPegado(GraphicsContext canvasGraphicsContextPegado) {
		this.canvasGraphicsContextPegado = canvasGraphicsContextPegado;
	}

}
