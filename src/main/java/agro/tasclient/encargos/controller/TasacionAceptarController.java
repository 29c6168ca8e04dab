/*
 * Popup controller that lists the peritos assigned to one encargo in a two-column table. init
 * searches the dashboard's EncargosPendientes for the pending encargo whose key, built as
 * "zona/anio/numero", equals the encargo's own string. It passes that encargo's perito list to
 * showListaPeritos. cerrarMensaje asks the parent EncargosController to hide the popup, so init
 * must be called first.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.Encargo;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Perito;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

import org.apache.log4j.Logger;

public class TasacionAceptarController  implements Initializable{
	private Logger LOGGER=Logger.getLogger(TasacionAceptarController.class);
	
	private MainApp mainApp;
	private EncargosController encargoController;
	
	@FXML
	private TableView tablaListaPeritos= new TableView();
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp=mainApp;
	}
	
	public void init(EncargosController encargoController, Encargo encargo) {
		this.encargoController=encargoController;
		EncargosPendientes encargosPendientes=this.encargoController.getDashboardController().getEncargosPendientes();
		// Busca el encargo pendiente cuya clave zona/anio/numero coincide con la del encargo
		for (int i =0;i<encargosPendientes.getEncargoPendiente().size();i++) {
			// The key joins the three ID parts with '/', so zona 3, anio 21 and numero 45 give
			// "3/21/45". If no entry matches, the loop ends and the table gets no columns or rows.
			if((String.valueOf(encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getZona())+"/"+String.valueOf(encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getAnio())+"/"+String.valueOf(encargosPendientes.getEncargoPendiente().get(i).getIDEncargo().getNumero())).equals(encargo.getEncargo())) {
				showListaPeritos(encargosPendientes.getEncargoPendiente().get(i).getPeritosAsignados().getPerito());
				// Stops at the first match, so only one pending encargo's peritos are shown even
				// if keys repeat.
				break;
			}
		}
	}
	
	public void cerrarMensaje() {	
		encargoController.hidePopupTasacionEncargo();
	}
	
	/**
	 * PropertyValueFactory fills each column from the Perito's nombre and codigo properties. Each
	 * call appends this pair of columns to the table.
	 */
	public void showListaPeritos(List<Perito> listaPeritos) {
		TableColumn nombre = new TableColumn("nombre");
		nombre.setCellValueFactory(new PropertyValueFactory<Perito,String>("nombre"));
		
		TableColumn codigo = new TableColumn("codigo");
		codigo.setCellValueFactory(new PropertyValueFactory<Perito,String>("codigo"));
		
		tablaListaPeritos.getColumns().addAll(nombre,codigo);
		// A null list leaves the new columns in place but adds no rows and skips the styling
		// below.
		if(listaPeritos!=null) {
		for (Perito perito:listaPeritos){
			tablaListaPeritos.getItems().add(perito);
			}
		tablaListaPeritos.setTableMenuButtonVisible(false);
        tablaListaPeritos.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        tablaListaPeritos.getStyleClass().add("noheader");
        tablaListaPeritos.getStyleClass().add("table-row-cell");
		}
	}
}
