package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.inspeccionSTC.controller.InspeccionSTCFirmaController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ImagenUtils;

import es.agroseguro.tablet2020.model.tasacionhc.Perito;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Alert;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

/**
 * Clase HojaCampoDialogFirmaController
 * 
 *
 */
public class HojaCampoDialogFirmaController implements Initializable {

	@FXML
	private Canvas canvasFirmaHC; // Canvas donde se dibuja la firma

	private GraphicsContext gc1; // Contexto grafico del canvas.

	private MainApp mainApp; // MainApp

	private HojaCampoFirmaController hojaCampoFirmaController;

	// Controlador de la clase InspeccionSTCFirmaController
	private InspeccionSTCFirmaController inspeccionSTCFirmaController;

	private Image imagenFirma; // Imagen de la firma

	private ByteArrayOutputStream outFirma; // ByteArrayOutputStream de la firma

	private String check; // Tipo de firma (asegurado, principal, ...)

	private boolean firmaBorradaAsegurado; // variable booleana para
											// indicar si se ha borrado
											// la firma

	@Override
	public void initialize(URL url, ResourceBundle bundle) {
	}

	/**
	 * Metodo init
	 * 
	 * Inicializa el dialog de firma
	 */
	public void init() {
		// The flag starts true, so a canvas nobody has drawn on counts as erased. Any press or
		// drag sets it to false.
		firmaBorradaAsegurado = true;
		// Inicializamos el canvas donde vamos a ver la firma
		initCanvas();
		// Creamos el objeto para dibujar
		initDraw();
	}

	/**
	 * Metodo setOutFirma
	 * 
	 * Dibuja en el canvas la firma existente (la guardada del asegurado o la
	 * imagen recibida) y guarda la imagen y el tipo de firma
	 */
	public void setOutFirma(Image imagenFirma, String check) {
		// The field sheet is checked before the inspection. If both are null, nothing is drawn,
		// but the image and type are still stored below.
		if (MainApp.tasacionHC != null) {
			// For "asegurado", the stored signature replaces the image passed in. Both this check
			// and the one below need check to be non-null.
			if (check.equals("asegurado") && MainApp.tasacionHC.getFirma().getFirmaAsegurado() != null) {
				imagenFirma = ImagenUtils.cargarImagen(MainApp.tasacionHC.getFirma().getFirmaAsegurado(),
						(int) canvasFirmaHC.getWidth(), (int) canvasFirmaHC.getHeight());
				gc1.drawImage(imagenFirma, 0, 0, imagenFirma.getWidth(), imagenFirma.getHeight(), 0, 0,
						(int) canvasFirmaHC.getWidth(), (int) canvasFirmaHC.getHeight());
			}
			if (imagenFirma != null) {
				gc1.drawImage(imagenFirma, 0, 0, imagenFirma.getWidth(), imagenFirma.getHeight(), 0, 0,
						(int) canvasFirmaHC.getWidth(), (int) canvasFirmaHC.getHeight());
			}
		} else if (MainApp.inspeccionSTC != null) {
			if (check.equals("asegurado") && MainApp.inspeccionSTC.getFirma().getFirmaAsegurado() != null) {
				imagenFirma = ImagenUtils.cargarImagen(MainApp.inspeccionSTC.getFirma().getFirmaAsegurado(),
						(int) canvasFirmaHC.getWidth(), (int) canvasFirmaHC.getHeight());
				gc1.drawImage(imagenFirma, 0, 0, imagenFirma.getWidth(), imagenFirma.getHeight(), 0, 0,
						(int) canvasFirmaHC.getWidth(), (int) canvasFirmaHC.getHeight());
			}
			if (imagenFirma != null) {
				gc1.drawImage(imagenFirma, 0, 0, imagenFirma.getWidth(), imagenFirma.getHeight(), 0, 0,
						(int) canvasFirmaHC.getWidth(), (int) canvasFirmaHC.getHeight());
			}
		}
		// This keeps the image that was actually drawn, which may be the stored one and not the
		// argument.
		this.imagenFirma = imagenFirma;
		this.check = check;
	}

	// --------------------------------------------------------------------------------------------
	// CANVAS - DIBUJAR FIRMA
	// --------------------------------------------------------------------------------------------

	/**
	 * Metodo initCanvas
	 * 
	 * Inicializa el canvas
	 */
	public void initCanvas() {
		// Añadimos un handler para capturar el evento por un mouse press se
		// inicia una path
		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent mouseEvent) {
				// A new path on each press keeps separate strokes from joining up with the
				// previous one.
				gc1.beginPath();
				gc1.moveTo(mouseEvent.getX(), mouseEvent.getY());
				gc1.stroke();
				firmaBorradaAsegurado = false;
				mouseEvent.consume();
			}
		});
		// Añadimos un handler para capturar el evento por un mouse drag se
		// dibuja la linea
		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent mouseEvent) {
				// Each drag extends the current path, and stroke() redraws the whole path with the
				// black, 1-pixel pen set in initDraw.
				gc1.lineTo(mouseEvent.getX(), mouseEvent.getY());
				gc1.stroke();
				firmaBorradaAsegurado = false;
				mouseEvent.consume();
			}
		});
		// Añadimos un handler que consume el evento de mouse release
		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent mouseEvent) {
				mouseEvent.consume();

			}
		});
		// Leaving the canvas is consumed like the other mouse events, so none of them reach the
		// parent nodes.
		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent mouseEvent) {
				mouseEvent.consume();

			}
		});
	}

	/**
	 * Metodo initDraw
	 * 
	 * Inicializa el objeto para dibujar
	 */
	private void initDraw() {
		// Cogemos el ancho y alto que tiene el canvas definido
		double canvasWidth = canvasFirmaHC.getWidth();
		double canvasHeight = canvasFirmaHC.getHeight();
		// gc1 must be assigned before any handler or setOutFirma runs. init() does this before the
		// dialog can receive input.
		gc1 = canvasFirmaHC.getGraphicsContext2D();
		// Pintamos el fondo y las lineas
		gc1.setFill(Color.WHITE);
		// White is the fill used by the final fillRect, so the canvas starts opaque white. Black
		// is the pen for the signature.
		gc1.setStroke(Color.BLACK);
		gc1.setLineWidth(1);
		gc1.fill();
		gc1.strokeRect(0, // x inicio
				0, // y inicio
				canvasWidth, // anchura
				canvasHeight); // altura
		// Limpiamos el area del canvas
		gc1.clearRect(0, // x inicio
				0, // y inicio
				canvasFirmaHC.getWidth(), // anchura
				canvasFirmaHC.getHeight()); // altura

		// Pintamos el interior del canvas
		gc1.fillRect(0, // posicion inicial horizontal
				0, // posicion inicial vertical
				canvasFirmaHC.getWidth(), // anchura de lo que se rellena
				canvasFirmaHC.getHeight()); // altura del relleno
	}

	// --------------------------------------------------------------------------------------------
	// MANEJO DEL POPUP
	// --------------------------------------------------------------------------------------------

	/**
	 * Metodo cerrarPopUpFirma
	 * 
	 * Cierra el popup de la firma
	 */
	@FXML
	public void cerrarPopUpFirma() {
		if (MainApp.tipologia == 3) {
			inspeccionSTCFirmaController.hidePopUpFirma();
		} else {
			hojaCampoFirmaController.hidePopUpFirma();
		}
	}

	/**
	 * Metodo aceptarPopUpFirma
	 * 
	 * Acepta la firma dibujada. Oculta el popup y convierte lo dibujado en un
	 * ByteArrayOutputStream. Este ByteArrayOutputStream, posteriormente se
	 * convierte en un array de bytes.
	 */
	@FXML
	public void aceptarPopUpFirma() {
		// The popup is hidden first, whatever happens next, including the warning and the
		// IOException paths.
		if (MainApp.tipologia == 3) {
			inspeccionSTCFirmaController.hidePopUpFirma();
		} else {
			hojaCampoFirmaController.hidePopUpFirma();
		}
		try {
			// Transformamos la imagen del Canvas a blob
			outFirma = ImagenUtils.transformarImagenCanvas(canvasFirmaHC);
			// tipologia 3 selects the inspection and its controller. Any other value uses the
			// field sheet, so the matching controller must have been set.
			if (MainApp.tipologia == 3) {
				inspeccionSTCFirmaController.setOutFirma(outFirma.toByteArray(), check);
				if (check.equals("asegurado")) {
					// If a signature was already stored, the canvas content replaces it, even if
					// it was left untouched.
					if (MainApp.inspeccionSTC.getFirma().getFirmaAsegurado() != null) {
						firmaBorradaAsegurado = false;
						MainApp.inspeccionSTC.getFirma().setFirmaAsegurado(outFirma.toByteArray());
					} else if (MainApp.inspeccionSTC.getFirma().getFirmaAsegurado() == null
							&& firmaBorradaAsegurado && !MainApp.inspeccionSTC.getFirma().getChkFirma().equals("S")
							&& MainApp.inspeccionSTC.getFirma().getFirmado().contains("S")) {
						// This warns when there is no stored signature, nothing was drawn,
						// chkFirma is not "S" and firmado contains "S". In that case nothing is
						// saved.
						AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR FIRMA", null,
								"Debe firmar la hoja de campo", true, null,
								this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

					} else {
						// If the canvas was erased, the stored signature is cleared. If it was
						// drawn, it is saved and the labels switch to signed.
						if (firmaBorradaAsegurado) {
							MainApp.inspeccionSTC.getFirma().setFirmaAsegurado(null);
						} else {
							MainApp.inspeccionSTC.getFirma().setFirmaAsegurado(outFirma.toByteArray());
							inspeccionSTCFirmaController.sinFirmar.setVisible(false);
							inspeccionSTCFirmaController.firmado.setVisible(true);
						}
					}

				} else if (check.equals("principal")) {
					// "principal" is always index 0 and "secundario" index 1. The list must hold
					// two peritos for the second one.
					MainApp.inspeccionSTC.getListPeritos().get(0).setFirma(outFirma.toByteArray());
				} else if (check.equals("secundario")) {
					MainApp.inspeccionSTC.getListPeritos().get(1).setFirma(outFirma.toByteArray());
				}
			} else {
				hojaCampoFirmaController.setOutFirma(outFirma.toByteArray(), check);
				if (check.equals("asegurado")) {
					// This follows the same rules as the inspection branch, but applied to the
					// field sheet.
					if (MainApp.tasacionHC.getFirma().getFirmaAsegurado() != null) {
						firmaBorradaAsegurado = false;
						MainApp.tasacionHC.getFirma().setFirmaAsegurado(outFirma.toByteArray());
					} else if (MainApp.tasacionHC.getFirma().getFirmaAsegurado() == null && firmaBorradaAsegurado
							&& !MainApp.tasacionHC.getFirma().getChkFirma().equals("S")
							&& MainApp.tasacionHC.getFirma().getFirmado().contains("S")) {
						AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR FIRMA", null,
								"Debe firmar la hoja de campo", true, null,
								this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

					} else {
						if (firmaBorradaAsegurado) {
							MainApp.tasacionHC.getFirma().setFirmaAsegurado(null);
						} else {
							MainApp.tasacionHC.getFirma().setFirmaAsegurado(outFirma.toByteArray());
							hojaCampoFirmaController.sinFirmar.setVisible(false);
							hojaCampoFirmaController.firmado.setVisible(true);
						}
					}

				} else if (check.equals("principal")) {
					MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(0)
							.setFirma(outFirma.toByteArray());
				} else if (check.equals("secundario")) {
					MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(1)
							.setFirma(outFirma.toByteArray());
				}
			}

		} catch (IOException e) {
			// On a failure, only the insured party's signature is cleared. Perito signatures keep
			// their previous value.
			e.printStackTrace();
			if (check.equals("asegurado")) {
				if (MainApp.tipologia == 3) {
					MainApp.inspeccionSTC.getFirma().setFirmaAsegurado(null);
				} else {
					MainApp.tasacionHC.getFirma().setFirmaAsegurado(null);
				}
			}
		}
	}

	/**
	 * Metodo borrarFirma
	 * 
	 * Borra la firma dibujada
	 */
	@FXML
	public void borrarFirma() {
		gc1 = canvasFirmaHC.getGraphicsContext2D();
		// Clearing and then filling white keeps the exported image opaque rather than transparent.
		gc1.clearRect(0, 0, canvasFirmaHC.getWidth(), canvasFirmaHC.getHeight());
		gc1.setFill(Color.WHITE);
		gc1.fillRect(0, 0, canvasFirmaHC.getWidth(), canvasFirmaHC.getHeight());
		// Only the insured party's stored signature and labels are reset here. For peritos, only
		// the canvas is cleared, and the stored value changes only on accept.
		if (check.equals("asegurado")) {
			if (MainApp.tipologia == 3) {
				MainApp.inspeccionSTC.getFirma().setFirmaAsegurado(null);
				inspeccionSTCFirmaController.sinFirmar.setVisible(true);
				inspeccionSTCFirmaController.firmado.setVisible(false);
			} else {
				MainApp.tasacionHC.getFirma().setFirmaAsegurado(null);
				hojaCampoFirmaController.sinFirmar.setVisible(true);
				hojaCampoFirmaController.firmado.setVisible(false);
			}
			firmaBorradaAsegurado = true;
		}
	}

	// --------------------------------------------------------------------------------------------
	// METODOS GETTER Y SETTER
	// --------------------------------------------------------------------------------------------

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public HojaCampoFirmaController getHojaCampoFirmaController() {
		return hojaCampoFirmaController;
	}

	public void setHojaCampoFirmaController(HojaCampoFirmaController hojaCampoFirmaController) {
		this.hojaCampoFirmaController = hojaCampoFirmaController;
	}

	public InspeccionSTCFirmaController getInspeccionSTCFirmaController() {
		return inspeccionSTCFirmaController;
	}

	public void setInspeccionSTCFirmaController(InspeccionSTCFirmaController inspeccionSTCFirmaController) {
		this.inspeccionSTCFirmaController = inspeccionSTCFirmaController;
	}
}
