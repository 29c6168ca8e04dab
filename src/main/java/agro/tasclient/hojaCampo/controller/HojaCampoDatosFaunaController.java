/*
 * Shows a read-only popup of the fauna damage history for the plot being assessed in
 * MainApp.tasacionHC. init runs three steps in a fixed order. It blanks every Label field by
 * reflection, fetches the history through HojaCampoService, then writes the SIGPAC reference, the
 * line and up to five damage rows. Each DanioFauna goes to the row that matches how many plans it
 * lies before the current plan, so any row left unmatched keeps the blank text from the first
 * step. Closing is passed to the parent five-year controller, which owns the popup.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.infoadicional.historialhi.DanioFauna;
import es.agroseguro.tablet2020.model.infoadicional.historialhi.HistorialHI;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;

import org.apache.log4j.Logger;

public class HojaCampoDatosFaunaController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDatosFaunaController.class);

	private HojaCampoInfAdicCincoAnosController hojaCampoInfAdicCincoAnosController;

	/**
	 * Set by cargarHistoricos and read by cargarFaunas, so the load must run first or those reads
	 * hit null.
	 */
	private HistorialHI historial = null;

	@FXML
	private AnchorPane anchorPaneDatosdeFauna;
	@FXML
	private HBox hBoxPlanes;
	@FXML
	private Label cicloLabel;
	@FXML
	private Label sigpagLabel;
	@FXML
	private Label sigpagvalorLabel;
	@FXML
	private Label lineaLabel;
	@FXML
	private Label lineavalorLabel;
	@FXML
	private Label plan1Label;
	@FXML
	private Label ciclo1Label;
	@FXML
	private Label dano1Label;
	@FXML
	private Label plan2Label;
	@FXML
	private Label ciclo2Label;
	@FXML
	private Label dano2Label;
	@FXML
	private Label plan3Label;
	@FXML
	private Label ciclo3Label;
	@FXML
	private Label dano3Label;
	@FXML
	private Label plan4Label;
	@FXML
	private Label ciclo4Label;
	@FXML
	private Label dano4Label;
	@FXML
	private Label plan5Label;
	@FXML
	private Label ciclo5Label;
	@FXML
	private Label dano5Label;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}

	/**
	 * Must be called after FXML injection, because it writes straight to the injected labels.
	 */
	public void init(HojaCampoInfAdicCincoAnosController hojaCampoInfAdicCincoAnosController) {
		this.hojaCampoInfAdicCincoAnosController = hojaCampoInfAdicCincoAnosController;
		anchorPaneDatosdeFauna.setPrefSize(anchorPaneDatosdeFauna.getPrefWidth(), anchorPaneDatosdeFauna.getPrefHeight());
		inicializarEtiquetas();
		cargarHistoricos();
		cargarFaunas();
	}

	@FXML
	public void cerrarDatosFauna() {
		hojaCampoInfAdicCincoAnosController.hidePopupDatosFauna();
	}

	private void inicializarEtiquetas() {
		LOGGER.debug("inicializarEtiquetas");
		// Only fields declared in this class are scanned. The type test matches fields whose
		// declared type is Label or a supertype of it, and the null check skips labels the FXML
		// did not inject. Reading the private fields works because the caller is the declaring
		// class itself.
		for (Field field : HojaCampoDatosFaunaController.class.getDeclaredFields()) {
			if (field.getType().isAssignableFrom(Label.class)) {
				try {
					Label label = (Label) field.get(this);
					if (null != label) {
						label.setText("");
					}
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void cargarHistoricos() {
		LOGGER.debug("cargarHistoricos");
		HojaCampoService hojaCampoService = new HojaCampoService();
		// The capital type comes from the first CapitalAsegurado in the harvest's list, so an
		// empty list makes get(0) throw IndexOutOfBoundsException before the service is called.
		historial = hojaCampoService.obtenerHistorial(
						MainApp.tasacionHC.getIdentificador().getPlan(),
						MainApp.tasacionHC.getIdentificador().getReferencia(), 
						MainApp.tasacionHC.getParcelaReal().getHoja(), 
						MainApp.tasacionHC.getParcelaReal().getParcela(),
						(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo()
						));
	}

	private void cargarFaunas() {
		LOGGER.debug("cargarFaunas");
		sigpagLabel.setText("SIGPAC");
		lineaLabel.setText("LINEA");
		
		sigpagvalorLabel.setText(Utils.sigpacToString(historial.getDatosFauna().getReferenciaSigpac(), "/"));
		lineavalorLabel.setText(FormatUtils.objectToString(historial.getDatosFauna().getLinea()));

		// The "CICLO" header depends only on the first damage entry, while each entry is still
		// sent to the cycle or no-cycle filler on its own; an empty damage list makes get(0) throw
		// here.
		if (historial.getDatosFauna().getDaniosFauna().getDanioFauna().get(0).getCiclo() == null) {
			cicloLabel.setText("");
		} else {
			cicloLabel.setText("CICLO");
		}

		for (DanioFauna danioFauna : historial.getDatosFauna().getDaniosFauna().getDanioFauna()) {

			if (danioFauna.getCiclo() == null) {
				rellenarSinCiclo(danioFauna);
			} else {
				rellenarConCiclo(danioFauna);
			}
		}
	}

	private void rellenarSinCiclo(DanioFauna danioFauna) {
		// Row n takes the entry whose plan equals the current plan minus n. Example: with current
		// plan 10, an entry for plan 8 gives 10 - 8 = 2, so row 2 shows "PLAN 8" and its damage
		// followed by "%". Entries for the current plan or more than five plans back fill nothing,
		// and a second entry for the same plan overwrites the first. Cycle labels stay blank in
		// this variant.
		if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 1)) {
			plan1Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			dano1Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 2)) {
			plan2Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			dano2Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 3)) {
			plan3Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			dano3Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 4)) {
			plan4Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			dano4Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 5)) {
			plan5Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			dano5Label.setText(danioFauna.getDanio() + "%");
		}
	}

	private void rellenarConCiclo(DanioFauna danioFauna) {
		// Uses the same plan-to-row mapping as rellenarSinCiclo, and also writes the cycle, via
		// toString, into that row's cycle label.
		if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 1)) {
			plan1Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			ciclo1Label.setText(danioFauna.getCiclo().toString());
			dano1Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 2)) {
			plan2Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			ciclo2Label.setText(danioFauna.getCiclo().toString());
			dano2Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 3)) {
			plan3Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			ciclo3Label.setText(danioFauna.getCiclo().toString());
			dano3Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 4)) {
			plan4Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			ciclo4Label.setText(danioFauna.getCiclo().toString());
			dano4Label.setText(danioFauna.getDanio() + "%");
		} else if (danioFauna.getPlan().intValue() == (MainApp.tasacionHC.getIdentificador().getPlan().intValue() - 5)) {
			plan5Label.setText("PLAN " + FormatUtils.objectToString(danioFauna.getPlan()));
			ciclo5Label.setText(danioFauna.getCiclo().toString());
			dano5Label.setText(danioFauna.getDanio() + "%");
		}
	}

}
