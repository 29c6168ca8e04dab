/*
 * JavaFX popup that lists alert messages as bold grey labels, each followed by a horizontal
 * separator, inside boxAlertas. One of the three init overloads must be called after loading: it
 * records which controller opened the popup, stores the messages and builds the list.
 * closePopupAlertas then sends the close request back to the recorded caller.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.inspeccionSTC.controller.InspeccionSTCController;
import agro.tasclient.utils.Utils;

import com.sun.javafx.collections.ObservableListWrapper;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class HojaCampoAlertasValidacionesController implements Initializable {

	private Logger LOGGER = Logger.getLogger(HojaCampoAlertasValidacionesController.class);

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	private HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController;
	private InspeccionSTCController inspeccionSTCControler;
	
	/**
	 * Elementos en el interfaz
	 */
	@FXML
	private VBox boxAlertas;
	
	@FXML
	private ScrollPane scrollPanelAlertas;

	/**
	 * Messages shown, in order; each one becomes a label in loadAlertas.
	 */
	private List<String> nAlertas;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * Each overload sets only its own caller field, so the caller recorded here decides where
	 * closePopupAlertas routes the close.
	 */
	public void init(HojaCampoController hojaCampoController, ObservableListWrapper<String> nAlertas) {
		this.hojaCampoController = hojaCampoController;
		this.nAlertas = nAlertas;
		loadAlertas();
	}

	public void init(HojaCampoFirmaConjuntaController hojaCampoFirmaConjuntaController, ObservableListWrapper<String> nAlertas) {
		this.hojaCampoFirmaConjuntaController = hojaCampoFirmaConjuntaController;
		this.nAlertas = nAlertas;
		loadAlertas();
	}

	public void init(InspeccionSTCController inspeccionSTCControler, ObservableListWrapper<String> nAlertas) {
		this.inspeccionSTCControler = inspeccionSTCControler;
		this.nAlertas = nAlertas;
		loadAlertas();

	}

	/**
	 * Rows are appended without clearing boxAlertas, so a second init call would duplicate the
	 * list; it starts with one separator, then adds a label and a separator per message.
	 */
	private void loadAlertas() {
		boxAlertas.setSpacing(20);
		boxAlertas.setPrefWidth(1300);

		Separator separator1 = new Separator();
		separator1.setOrientation(Orientation.HORIZONTAL);
		separator1.setPrefHeight(5);
		separator1.setMaxHeight(5);
		boxAlertas.getChildren().add(separator1);
		for (int i = 0; i < nAlertas.size(); i++) {
			Label label = new Label(nAlertas.get(i));
			label.setFocusTraversable(false);
			label.getStyleClass().add("textoTam16");
			label.getStyleClass().add("textoColorGris");
			label.getStyleClass().add("textoNegrita");
			Separator separator = new Separator();
			separator.setOrientation(Orientation.HORIZONTAL);
			separator.setPrefHeight(5);
			separator.setMaxHeight(5);
			boxAlertas.getChildren().add(label);
			boxAlertas.getChildren().add(separator);

		}
	}

	/**
	 * Callers are checked in a fixed order: sheet, joint signature, then inspection; if none was
	 * set, nothing happens.
	 */
	@FXML
	public void closePopupAlertas() {
		if (hojaCampoController != null)
			this.hojaCampoController.cerrarAlertas();
		else if (hojaCampoFirmaConjuntaController != null)
			this.hojaCampoFirmaConjuntaController.cerrarAlertas();
		else if (inspeccionSTCControler != null) {
			this.inspeccionSTCControler.cerrarAlertas();
		}
		
	}

	
}
