/*
 * Backs a popup that lists encargos in a table under a title. When the FXML loads, initialize
 * binds each column to an Encargo property. The caller then calls init with the service, the title
 * and the rows. cerrarMensaje asks that same service to hide the popup, so it needs init to have
 * run first.
 */
package agro.tasclient.encargos.controller;

import agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo;
import agro.tasclient.encargos.service.EncargosService;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

public class AceptacionRechazoController implements Initializable{

	  @FXML private TableView<Encargo> tablaEncargosAceptadosRechazados;
	  
	  @FXML private Label tituloPopUp;
	  
	  private EncargosService encargosService;

	
	public AceptacionRechazoController(){
		
	}
	
    @Override
    public void initialize(URL arg0, ResourceBundle arg1) {
        
    	// Cada columna toma el nombre de su propiedad del userData definido en el FXML
    	for ( Iterator it = tablaEncargosAceptadosRechazados.getColumns().iterator(); it.hasNext() ; ){
			// The cast is unchecked, so each column is treated as a String column whatever its
			// declared type. A column without userData would throw a NullPointerException on the
			// next line.
			TableColumn<Encargo,String> columna = (TableColumn<Encargo,String>)it.next();
			// The userData text is the property name that PropertyValueFactory looks up. For
			// example, a userData of "x" reads xProperty(), or getX() if there is no such
			// property.
			columna.setCellValueFactory(new PropertyValueFactory<Encargo,String>(columna.getUserData().toString()));
		}
    	
    }
    
    public void init(EncargosService encargosService, String titulo,ArrayList<Encargo> encargos){
    	this.encargosService = encargosService;
    	this.tituloPopUp.setText(titulo);
    	// addAll appends to any items already in the table, so a second call to init adds the rows
    	// again rather than replacing them.
    	tablaEncargosAceptadosRechazados.getItems().addAll(encargos);
    } 
    
    public void cerrarMensaje(){
    	encargosService.hidePopupCancelarAceptarEncargo();
    }
    
}
