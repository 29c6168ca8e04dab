/*
 * Table cell that puts a 30 by 30 magnifier button into every non-empty row of a DatosFicheroAyuda
 * table. Pressing the button looks up the row's item, by index, in the table passed to the
 * constructor and opens its file, with ".pdf" appended to the name, through
 * FilesUtils.abrirArchivo. Releasing the primary mouse button on the cell moves focus to its
 * parent. The constructor and updateItem catch any exception, log the class and method name, and
 * print the stack trace. controller and mainApp are only stored and exposed through accessors.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.root.model.DatosFicheroAyuda;
import agro.tasclient.utils.FilesUtils;
import agro.tasclient.utils.Utils;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

public class ButtonVerFicheroAyudaCell extends TableCell<DatosFicheroAyuda, String> {
	
	private Logger LOGGER = Logger.getLogger(ButtonVerFicheroAyudaCell.class);
	
    /**
     * One button per cell, reused each time the table recycles the cell for another row.
     */
    final Button cellButton = new Button("");
    ImageView imageview;
   
    private MensajeAyudaController controller;
    
    private MainApp mainApp;
    
    public ButtonVerFicheroAyudaCell(TableView<DatosFicheroAyuda> tablaFicherosAyuda){
        try {
        	imageview = new ImageView();

        	// With the ratio kept, the 30 by 30 fit below scales the icon to fit inside that box
        	// without distortion.
        	imageview.setPreserveRatio(true);
        	imageview.setPickOnBounds(true);
        	
        	// A relative file URL, so the icon is looked up under a resources folder relative to
        	// the process's working directory.
        	imageview.setImage(new Image("file:" +"resources" +"/images/lupa.gif"));
        	
        	imageview.setFitHeight(30);
	        imageview.setFitWidth(30);
        	
        	
        	cellButton.setGraphic(imageview);        
        	cellButton.setPrefSize(30, 30);
        	cellButton.setMinSize(30, 30);
        	cellButton.getStyleClass().addAll("button-img", "button-hand");
        	
        	cellButton.setTooltip(new Tooltip("Ver fichero"));
        	
            //Action when the button is pressed
            cellButton.setOnAction(new EventHandler<ActionEvent>(){

                @Override
                public void handle(ActionEvent t) {
                	// get Selected Item
                    int index = getTableRow().getIndex();
                    // The row index is used against the same table's items list to find the
                    // clicked entry.
                    DatosFicheroAyuda item = tablaFicherosAyuda.getItems().get(index);
                    
                    // The extension is added here, so a name of "manual" opens "manual.pdf" at the
                    // item's path.
                    FilesUtils.abrirArchivo(item.getRutaFichero(), item.getNombreFichero() + ".pdf");
                    
                }
                	
            });
            
            setOnMouseReleased(new EventHandler<MouseEvent>() {
    			@Override
    			public void handle(MouseEvent event) {
    				
    				if (event.getButton().equals(MouseButton.PRIMARY)) {
    					// Only the primary button moves focus; other mouse buttons leave it where
    					// it is.
    					getParent().requestFocus();
    				}
    			}
    		});
        }
        catch(Exception ex) {
    		LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
    		ex.printStackTrace();
    	}
    }
    
    //Display button if the row is not empty
    @Override
    protected void updateItem(String t, boolean empty) {
    	try {
	        super.updateItem(t, empty);
	        // The graphic is cleared first because cells are reused; otherwise an empty row could
	        // keep the button from a previous item.
	        setGraphic(null);
	        // The button is shown only when the cell holds an item and is attached to a table row.
	        if(!empty && getTableRow() != null ){
	        	
	            setGraphic(cellButton);
	        }
    	}
        catch(Exception ex) {
    		LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
    		ex.printStackTrace();
    	}
    }

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	public MensajeAyudaController getController() {
		return controller;
	}
	
	public void setController(MensajeAyudaController controller) {
		this.controller = controller;
	}
}
