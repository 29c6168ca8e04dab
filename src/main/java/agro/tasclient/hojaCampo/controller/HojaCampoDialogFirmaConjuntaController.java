/*
 * Canvas signature pad used from the joint signature screen. init attaches the mouse drawing
 * handlers and paints the canvas white. setOutFirma can then draw a stored image and records
 * check, the signer key that accept and erase compare with "asegurado", and setObjFirma supplies
 * the Firma model to update. firmaBorradaAsegurado tracks whether the canvas counts as blank: init
 * and erasing set it, and any stroke or loaded image clears it. Accepting exports the canvas
 * through ImagenUtils, hands the bytes and the key to the parent, and for "asegurado" stores
 * either those bytes or null.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ImagenUtils;

import es.agroseguro.tablet2020.model.tasacionhc.Firma;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

public class HojaCampoDialogFirmaConjuntaController implements Initializable{

	@FXML
	private Canvas canvasFirmaHC;
	private GraphicsContext gc1;
	private MainApp mainApp;
	private HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController;
	
	private ByteArrayOutputStream outFirma;
	private String check;
	private boolean firmaBorradaAsegurado;
	private Firma objFirma;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}

	/**
	 * Must run before setOutFirma, because gc1 is first assigned in initDraw.
	 */
	public void init() {
		initCanvas();
        initDraw();
		firmaBorradaAsegurado = true;
	}

	@FXML
	public void cerrarPopUpFirma() {
		hojaCampoFirmaConjuntaController.hidePopUpFirma();
	}

	@FXML
	public void aceptarPopUpFirma() {
		hojaCampoFirmaConjuntaController.hidePopUpFirma();

		try {
			outFirma = ImagenUtils.transformarImagenCanvas(canvasFirmaHC);
			// The parent gets the exported bytes even for a blank canvas. Only the "asegurado"
			// branch checks the blank flag, and when it is set it stores null and leaves the
			// signed indicators as they are.
			hojaCampoFirmaConjuntaController.setOutFirma(outFirma.toByteArray(), check);
			if (check.equals("asegurado")) {
				if (firmaBorradaAsegurado) {
					objFirma.setFirmaAsegurado(null);
				} else {
					objFirma.setFirmaAsegurado(outFirma.toByteArray());
					hojaCampoFirmaConjuntaController.getSinFirmar().setVisible(false);
					hojaCampoFirmaConjuntaController.getFirmado().setVisible(true);
				}
			}
		} catch (IOException e) {
			// A failed export leaves the asegurado signature null.
			e.printStackTrace();
			if (check.equals("asegurado")) {
				objFirma.setFirmaAsegurado(null);
			}
		}
	}
	
	@FXML
	public void borrarFirma() {
		gc1 = canvasFirmaHC.getGraphicsContext2D();
		gc1.clearRect(0, 0, canvasFirmaHC.getWidth(), canvasFirmaHC.getHeight());
		// Filling with white after clearing restores the background that initDraw paints, instead
		// of leaving the cleared area transparent.
		gc1.setFill(Color.WHITE);
		gc1.fillRect(0, 0, canvasFirmaHC.getWidth(), canvasFirmaHC.getHeight());
		if (check.equals("asegurado")) {
			objFirma.setFirmaAsegurado(null);
			firmaBorradaAsegurado = true;
			hojaCampoFirmaConjuntaController.getSinFirmar().setVisible(true);
			hojaCampoFirmaConjuntaController.getFirmado().setVisible(false);
		}
	}

	public void setOutFirma(Image out, String check) {
		if (out != null) {
			// A loaded image counts as a signature, so accepting without new strokes keeps it. The
			// whole source image is scaled into the full canvas, whose size is cut to whole units.
			firmaBorradaAsegurado = false;
			gc1.drawImage(out, 0, 0, out.getWidth(), out.getHeight(), 
					0, 0, (int) canvasFirmaHC.getWidth(), (int) canvasFirmaHC.getHeight());				
		}
		this.check = check;
	}

	public void initCanvas() {
		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_PRESSED,
			new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					// Each press starts a new path at the pointer, so a new stroke is not joined
					// to the previous one.
					gc1.beginPath();
					gc1.moveTo(event.getX(), event.getY());
					gc1.stroke();
					firmaBorradaAsegurado = false;
					event.consume();
				}
			}
		);

		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_DRAGGED,
			new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					gc1.lineTo(event.getX(), event.getY()); // trazando el grafico
					gc1.stroke(); // pintando el trazo
					firmaBorradaAsegurado = false;
					event.consume();
				}
			}
		);

		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_RELEASED,
			new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					event.consume();
				}
			}
		);

		canvasFirmaHC.addEventHandler(MouseEvent.MOUSE_EXITED_TARGET,
			new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					event.consume();
				}
			}
		);
	}

	private void initDraw() {
		double canvasWidth = canvasFirmaHC.getWidth();
	    double canvasHeight = canvasFirmaHC.getHeight();
	    
	    gc1 = canvasFirmaHC.getGraphicsContext2D();
	    gc1.setFill(Color.WHITE);
	    gc1.setStroke(Color.BLACK);
	    gc1.setLineWidth(1);
	    gc1.fill();
	    gc1.strokeRect(0, 0, canvasWidth, canvasHeight);
	    // The end result is a white canvas; the black stroke and width 1 set above are what the
	    // drag handler draws with.
	    gc1.clearRect(0, 0, canvasFirmaHC.getWidth(), canvasFirmaHC.getHeight());
		gc1.fillRect(0, 0, canvasFirmaHC.getWidth(), canvasFirmaHC.getHeight());
	}

	public void setObjFirma(Firma objFirma) {
		this.objFirma = objFirma;
	}
	
	public MainApp getMainApp() {
		return mainApp;
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public HojaCampoFirmaConjuntaController getHojaCampoFirmaConjuntaController() {
		return hojaCampoFirmaConjuntaController;
	}

	public void setHojaCampoFirmaConjuntaController(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController) {
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;
	}

}
