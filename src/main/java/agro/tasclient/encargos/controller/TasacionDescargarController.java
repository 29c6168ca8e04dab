/*
 * Popup controller that shows the insured person's name for a parcela being downloaded. init
 * compares each pending encargo's "zona/anio/numero" key with the parcela's encargo string and, on
 * the first match, copies nombreAsegurado into the label. cerrarMensaje asks the parent
 * EncargosController to hide the popup, so init must run first.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.Parcelas;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class TasacionDescargarController  implements Initializable{
	private Logger LOGGER=Logger.getLogger(TasacionDescargarController.class);
	
	private MainApp mainApp;
	private EncargosController encargoController;
	
	@FXML
	private Label labelNombreAsegurado;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp=mainApp;
	}
	
	public void init(EncargosController encargoController, Parcelas parcelas) {
		this.encargoController=encargoController;
		EncargosPendientes encargosPendientes=this.encargoController.getDashboardController().getEncargosPendientes();
		// Busca el encargo pendiente cuya clave zona/anio/numero coincide con la de la parcela
		for (int i =0;i<encargosPendientes.getEncargoPendiente().size();i++) {
			// The match only decides whether the label is set. The name comes from the parcela,
			// not from the pending encargo, and with no match the label keeps its FXML text.
			if((String.valueOf(encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getZona())+"/"+String.valueOf(encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getAnio())+"/"+String.valueOf(encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getNumero())).equals(parcelas.getEncargo())) {
				labelNombreAsegurado.setText(parcelas.getNombreAsegurado());
				break;
			}
		}
	}
	
	public void cerrarMensaje() {	
		encargoController.hidePopupTasacionEncargoDescargar();
	}
}
