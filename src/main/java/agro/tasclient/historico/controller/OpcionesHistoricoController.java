/*
 * FXML controller for the histórico options popup: its handlers close the popup through the
 * HistoricoController given to init and then, for PDF or delete, ask that controller to act. init
 * must run before any handler, since each one calls historicoController.
 */
package agro.tasclient.historico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.historico.model.TablaHistorico;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class OpcionesHistoricoController implements Initializable {

	/**
	 * LOG
	 */
	private Logger LOGGER = Logger.getLogger(OpcionesHistoricoController.class); 
	
	private MainApp mainApp;
	 
	private HistoricoController historicoController;
	 
	/**
	 * Injected from the FXML; nothing in this class writes to them.
	 */
	@FXML Label labelNombres;
	@FXML Label labelCantidades;
		
	/**
	 * Inicializador de la clase.
	 * @param url
	 * @param rb
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize(" + Utils.nullCheck(url) + ", " + Utils.nullCheck(rb) + ");");
	}
	
	public void setMainApp(MainApp mainApp) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "setMainApp(" + Utils.nullCheck(mainApp) + ");");
		this.mainApp = mainApp;
	}
	
	/**
	 * Inicializar los atributos del controlador.
	 * @param historicoController
	 * @param historico
	 */
	public void init(HistoricoController historicoController, TablaHistorico historico){
		// The historico argument is only written to the trace; the row itself is not stored here.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "init(" + Utils.nullCheck(historicoController) + ", " + Utils.nullCheck(historico) + ");");
		this.historicoController = historicoController;
	}
	
	@FXML
	public void cerrarMensaje() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrarMensaje();");
		historicoController.hidePopupOpcionesHistorico();
	}
	
	@FXML
	public void historicoPDF() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "historicoPDF();");
		// The popup is hidden before the PDF opens, the same order historicoEliminar keeps before
		// deleting.
		historicoController.hidePopupOpcionesHistorico();
		historicoController.abrirPDFHistorico();
	}
	
	@FXML
	public void historicoEliminar() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "historicoEliminar();");
		historicoController.hidePopupOpcionesHistorico();
		historicoController.borrarHistorico();
	}
}
