/*
 * A JavaFX controller for a settings screen that edits working directories, a printer choice, and
 * a document type together with its last number. On initialize it fills the fields from
 * config.properties, or blanks them when MainApp.primeraVez is set. It then overwrites the
 * directory fields with database rows 1 to 5, shows the directories tab and loads the document
 * types. The Properties object prop is shared state: one of the two loaders fills it,
 * obtenerImpresorasConectadas rewrites the file from it, and cancel and the default actions read
 * it. Saving writes the properties file and config.txt, then the database paths and carpeta.txt,
 * then the document number inside a transaction.
 */
package agro.tasclient.configuracion.controller;

import agro.tasclient.MainApp;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.model.TiposDocumentos;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.configuracion.service.TiposDocumentosService;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.ChoiceBox;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.shape.Line;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ConfiguracionController implements Initializable{

	
	/**
	 * Logger
	 */
	private Logger LOGGER = Logger.getLogger(ConfiguracionController.class);
	
	/**
	 * Classpath prefix for this screen's views; POPUP_DATOS_GUARDADOS is resolved against
	 * MainApp.class when the popup opens.
	 */
	private final String PATH_VIEW = "/agro/tasclient/configuracion/view/";
	private final String POPUP_DATOS_GUARDADOS = PATH_VIEW+"ConfiguracionDialog.fxml";
	private MainApp mainApp;
	/**
	 * Holds the contents of config.properties for the whole screen. initialize assigns a fresh
	 * instance through leerFicheroProperty or inicializarProperties before any other method reads
	 * it, and each store writes the whole object back to the file.
	 */
	Properties prop = null;
	
	@FXML public AnchorPane configuracionPanelSuperior;
	@FXML public AnchorPane configuracionPanelCentral;
	@FXML public AnchorPane configuracionPanelInferior;
	/**
	 * These three panes are the tabs; directorios, impresora and hojaCampo keep exactly one of
	 * them visible.
	 */
	@FXML public AnchorPane configuracionDirectorios;
	@FXML public AnchorPane configuracionImpresora;
	@FXML public AnchorPane configuracionHojaCampo;
	/**
	 * Its preferred width and height are the base sizes that initCorrectSize divides the window
	 * size by.
	 */
	@FXML public AnchorPane configuracionPanel;
	
	 
	/**
	 * Scale factor set by initCorrectSize; it is the smaller of the height ratio and the width
	 * ratio.
	 */
	private double escala;
	/**
	 * Confirmation popup stage. Each showGuardarConfiguracion creates a new one,
	 * hideGuardarConfiguracon hides it, and it stays null until the first save.
	 */
	private Stage datosGuardados = null;
	private ConfiguracionController configuracionControllerInstance;
	private RootController rootController;
	
	/**
	 * Underlines for the three tabs: the active tab's line gets stroke width 4 and the others get
	 * 0.
	 */
	@FXML private Line linea_directorios;
	@FXML private Line linea_impresora;
	@FXML private Line linea_hojaCampo;
	
	
	/**
	 * Each text field starts as a fresh JFXTextField so it is never null; the FXML loader replaces
	 * it with the view's field when the fx:id matches.
	 */
	@FXML
	public JFXTextField backup= new JFXTextField();
	@FXML
	public JFXTextField documentosAuxilares= new JFXTextField();	
	@FXML
	public JFXTextField impresiones= new JFXTextField();
	@FXML
	public JFXTextField pdfHistorico= new JFXTextField();
	
	/**
	 * numeroDocumento1 shows the leading digits of the document type's last number and
	 * numeroDocumento2 shows the last three; guardarTipoDocumento joins them back into one
	 * integer.
	 */
	@FXML
	public JFXTextField numeroDocumento1= new JFXTextField();
	@FXML
	public JFXTextField numeroDocumento2= new JFXTextField();
	
	@FXML
	public JFXTextField textImportacionAPP= new JFXTextField();

	
	/**
	 * Starts as a filter object whose only set argument is the fifth one, "S", and is passed to
	 * listadoTiposDocumentosFiltrados. After loading it is replaced by the list element the choice
	 * box selects, so later edits change that element directly.
	 */
	private TiposDocumentos tipoDocumentoSeleccionado = new TiposDocumentos(null,null,null,null,"S",null);
	String impresoras="";
	/**
	 * leerFicheroProperty splits this on ';'. An empty string yields a single empty item, which
	 * cargarTiposDocumentos removes when it clears the items.
	 */
	String tiposDocumento="";

	/**
	 * Key handler bound from the view that delegates to the shared numeric input filter.
	 */
	@FXML private void numericValidation(KeyEvent event) {ValidacionPeritoUtils.numericValidation(event);}	
	@FXML private ChoiceBox<String> impresora;
	@FXML private ChoiceBox<String> tipoDocumento;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		try{
			// numeroDocumento1 is greyed out and can be neither edited nor reached with Tab, so
			// only the trailing three digits field is offered for input.
			numeroDocumento1.setStyle("-fx-background-color:#EEEEEE;");
			numeroDocumento1.setEditable(false);
			numeroDocumento1.setFocusTraversable(false);
			numeroDocumento1.getStyleClass().add("jfx-text-field-disabled");
			// Properties must be loaded first, because cargarTiposDocumentos reads the
			// tipoDocumento key from prop. Database paths are loaded after the file, so they win
			// over the file values for the five directory fields.
			if(MainApp.primeraVez){
				inicializarProperties();
			}else{
				leerFicheroProperty();
			}
			cargarRutasConfiguracion();
			directorios();
			cargarTiposDocumentos();
			
			ClaseObjetoUtils.camposCopiarPegar(this);
		}catch(Exception e){
			// Any exception ends initialize at that step, so the steps after it do not run; it is
			// only logged.
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Must run after the FXML load, because initCorrectSize reads configuracionPanel. It uses the
	 * primary stage's current size, so later window resizes do not update escala.
	 */
	public void setMainApp(MainApp mainApp) {
		try{
			initCorrectSize(mainApp.getPrimaryStage().getHeight(),mainApp.getPrimaryStage().getWidth());
	        configuracionControllerInstance = this;
	        this.mainApp = mainApp;
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
    }
	/**
	 * Worked example: a window 825 high and 1200 wide with a panel preferred at 800 by 1000 gives
	 * escalaAlto = (825-25)/800 = 1.0 and escalaAncho = 1200/1000 = 1.2, so escala is 1.0. The 25
	 * is taken off the height only.
	 */
	private void initCorrectSize(double altoVentana, double anchoVentana){
		try{
			double  escalaAlto=((altoVentana-25)/configuracionPanel.getPrefHeight());
			double  escalaAncho=(anchoVentana/configuracionPanel.getPrefWidth());
			// The smaller ratio is chosen so the panel fits both dimensions; when the ratios are
			// equal the else branch takes the height ratio.
			if (escalaAncho<escalaAlto){
				escala = escalaAncho;
			}else{
				escala = escalaAlto;
			}
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Recupero los datos de config.properties
	 */
	public void leerFicheroProperty(){
		// The path is relative to the process working directory. getProperty returns null for a
		// missing key, which leaves that field empty.
		try {
			prop = new Properties();
			try (InputStream input = new FileInputStream("resources/properties/config.properties")) {
				prop.load(input);
			}
			
			 backup.setText(prop.getProperty("backup"));
			 documentosAuxilares.setText(prop.getProperty("documentosAuxilares"));	
			 impresiones.setText(prop.getProperty("impresiones"));
			 pdfHistorico.setText(prop.getProperty("pdfHistorico"));
			 numeroDocumento1.setText(prop.getProperty("numeroDocumento1"));
			 numeroDocumento2.setText(prop.getProperty("numeroDocumento2"));
			 textImportacionAPP.setText(prop.getProperty("importacionApp"));
			 // This must come after prop.load, because the call below stores prop back to the same
			 // file; an unloaded prop would overwrite the file with only the printer list.
			 obtenerImpresorasConectadas();
			 impresora.setValue(prop.getProperty("impresora"));
			 
			 String[] tipos = tiposDocumento.split(";");
			 for (int i = 0; i < tipos.length; i++){
				 tipoDocumento.getItems().add(tipos[i]);
			 }		 
			 tipoDocumento.setValue(prop.getProperty("tipoDocumento"));
			
		}catch (FileNotFoundException e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo()+" FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo()+" IOException");
			e.printStackTrace();
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Called only from initialize on the first run. It keeps the file's existing keys, records the
	 * detected printers and stores "impresora" as empty.
	 */
	private void inicializarProperties(){
		try{
			backup.setText("");
			documentosAuxilares.setText("");
			impresiones.setText("");
			pdfHistorico.setText("");
			numeroDocumento1.setText("");
			numeroDocumento2.setText("");			
			textImportacionAPP.setText("");
			// This flag is also what initialize checks before calling here, so on that path the
			// file is always reloaded.
			if(MainApp.primeraVez){
				prop = new Properties();
				try (InputStream input = new FileInputStream("resources/properties/config.properties")) {
					prop.load(input);
				}
			}
			tipoDocumento.setValue("");
			obtenerImpresorasConectadas();
			// Opening a FileOutputStream truncates the file at once, so prop must already hold
			// every key that should survive the store below.
			OutputStream output = new FileOutputStream("resources/properties/config.properties");
			prop.setProperty("impresora", "");
			prop.store(output, null);
			output.close();
			
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts a placeholder at index 0 and then appends the name of every print service the
	 * platform reports, since null flavor and attributes mean no filter. It then joins all choice
	 * box items with ';' into the impresoras key and rewrites the file. With printers A and B the
	 * value becomes "Selecciona una impresora;A;B".
	 */
	private void obtenerImpresorasConectadas(){
		impresora.getItems().add(0, "Selecciona una impresora");
	  	PrintService Impresoras[] = PrintServiceLookup.lookupPrintServices(null, null);
	  	for(PrintService item : Impresoras){
	  		impresora.getItems().add(item.getName());
	  	}
	  	
	  	try {
			// Truncates config.properties, so this relies on prop already being loaded by the
			// caller.
			OutputStream output = new FileOutputStream("resources/properties/config.properties");		
			String impresorasTexto= "";
			
		  	// The separator goes after every item except the last, so there is no trailing ';'.
		  	for (int i= 0; i < impresora.getItems().size(); i++){
				impresorasTexto+= impresora.getItems().get(i);
				if (i < impresora.getItems().size() - 1){
					impresorasTexto += ";";
				}
			 }
		  	
		  	prop.setProperty("impresoras", impresorasTexto);
			prop.store(output, null);
			output.close();
			
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	  	
	}
	
	/**
	 * Tab handler: it clears all three underlines, thickens this tab's line and shows only the
	 * directories pane.
	 */
	public void directorios(){
		try{
			quitarLineas();
			linea_directorios.setStrokeWidth(4);
			configuracionDirectorios.setVisible(true);
			configuracionImpresora.setVisible(false);
			configuracionHojaCampo.setVisible(false);
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as directorios, but for the printer pane.
	 */
	public void impresora(){
		try{
			quitarLineas();
			linea_impresora.setStrokeWidth(4);
			configuracionDirectorios.setVisible(false);
			configuracionImpresora.setVisible(true);
			configuracionHojaCampo.setVisible(false);
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as directorios, but for the field-sheet pane.
	 */
	public void hojaCampo(){
	try{
			quitarLineas();
			linea_hojaCampo.setStrokeWidth(4);
			configuracionDirectorios.setVisible(false);
			configuracionImpresora.setVisible(false);
			configuracionHojaCampo.setVisible(true);
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets every tab underline so the caller can mark a single one.
	 */
	public void quitarLineas(){
		try{
			linea_directorios.setStrokeWidth(0);
			linea_impresora.setStrokeWidth(0);
			linea_hojaCampo.setStrokeWidth(0);
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	@FXML
	public  void guardarConfiguracion(){
		try{
			try {
				// On the first run prop is re-read from disk so the keys stored by
				// inicializarProperties and obtenerImpresorasConectadas are kept. Otherwise the
				// instance loaded at initialize is updated in place.
				if(MainApp.primeraVez){
					prop = new Properties();
					try (InputStream input = new FileInputStream("resources/properties/config.properties")) {
						prop.load(input);
					}
				}
				
				OutputStream output = new FileOutputStream("resources/properties/config.properties");
				 prop.setProperty("backup", backup.getText());
				 prop.setProperty("documentosAuxilares", documentosAuxilares.getText());
				 prop.setProperty("impresiones", impresiones.getText());
				 prop.setProperty("pdfHistorico", pdfHistorico.getText());
				 
				 //Guardo la impresora escogida
				 String impresoraEscogida = impresora.getSelectionModel().getSelectedItem() == null?"":impresora.getSelectionModel().getSelectedItem();
				 // Properties extends Hashtable, which rejects null values, so the ternary above
				 // turns a missing selection into "".
				 prop.setProperty("impresora", impresoraEscogida);
				 
				 //Guardo el tipo de documento escogido
				 String tipoDocumentoEscogido = tipoDocumento.getSelectionModel().getSelectedItem() == null?"":tipoDocumento.getSelectionModel().getSelectedItem();
				 prop.setProperty("tipoDocumento", tipoDocumentoEscogido);
				 prop.setProperty("importacionApp", textImportacionAPP.getText());
				 prop.store(output, null);
				 output.close();
				 
				//Escribo en config.txt
				 BufferedWriter bfw = new BufferedWriter(new FileWriter("config.txt"));						
				 // config.txt is relative to the working directory and holds only the chosen
				 // printer name, with no newline, or nothing when no printer is selected.
				 bfw.write(impresora.getSelectionModel().getSelectedItem() == null?"":impresora.getSelectionModel().getSelectedItem());				
				 bfw.close();
				 // Reached only when both files were written; an IOException above skips the
				 // popup.
				 showGuardarConfiguracion();
			}catch (FileNotFoundException e) {
				LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo()+" FileNotFoundException");
				e.printStackTrace();
			} catch (IOException e) {
				LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo()+" IOException");
				e.printStackTrace();
			}
			// The database writes run even when the file writes fail, because the
			// inner catch only logs.
			guardarRutasConfiguracion();
			// Each of these two calls has its own try block, so a failure saving paths does not
			// stop the document number from being saved.
			guardarTipoDocumento();
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	@FXML
	public void cancelarConfiguracion(){
		try{
			if(MainApp.primeraVez){
				backup.setText(null);
				documentosAuxilares.setText(null);
				impresiones.setText(null);
				pdfHistorico.setText(null);
				numeroDocumento1.setText(null);
				numeroDocumento2.setText(null);
				textImportacionAPP.setText(null);
			}else{
				 backup.setText(prop.getProperty("backup"));
				 documentosAuxilares.setText(prop.getProperty("documentosAuxilares"));	
				 impresiones.setText(prop.getProperty("impresiones"));
				 pdfHistorico.setText(prop.getProperty("pdfHistorico"));	
				 numeroDocumento1.setText(prop.getProperty("numeroDocumento1"));
				 numeroDocumento2.setText(prop.getProperty("numeroDocumento2"));
				 textImportacionAPP.setText(prop.getProperty("importacionApp"));
			}
			 volverVentanaAnterior();
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	@FXML
	public  void showGuardarConfiguracion() {
		try{
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource(POPUP_DATOS_GUARDADOS));
			AnchorPane page = (AnchorPane) loader.load();
			datosGuardados = new Stage();
			datosGuardados.centerOnScreen();
			// initModality, initOwner and initStyle must be called before the stage is first
			// shown, or JavaFX throws IllegalStateException.
			datosGuardados.initModality(Modality.WINDOW_MODAL);
			datosGuardados.initOwner(mainApp.getPrimaryStage());
			datosGuardados.setResizable(false);
			Scene scene = new Scene(page,500,250);
			datosGuardados.initStyle(StageStyle.UNDECORATED);
			// Here rutaEstiloSeleccionado is added as-is as a stylesheet URL string, while
			// hideGuardarConfiguracon resolves the same value through getResource.
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			datosGuardados.setScene(scene);		
			ConfiguracionDialogController controller = loader.getController();
			controller.init(this);
			datosGuardados.show();
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Needs a prior showGuardarConfiguracion, because datosGuardados is null until then. After
	 * hiding the popup it resets the main scene's styling: it clears its sheets, sets the platform
	 * default user agent stylesheet and re-adds the selected theme.
	 */
	public void hideGuardarConfiguracon(){
		try{
			datosGuardados.hide();
			MainApp.scene.getStylesheets().clear();  
	        MainApp.setUserAgentStylesheet(null);
	        MainApp.scene.getStylesheets().add(getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm());
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	 }
	
	/**
	 * Four directory fields take their *Defecto keys. The import field takes the current
	 * importacionApp value because there is no default key for it, and the number fields and
	 * choice boxes stay as they are.
	 */
	public void datosDefecto(){
		try{
			 backup.setText(prop.getProperty("backupDefecto"));
			 documentosAuxilares.setText(prop.getProperty("documentosAuxilaresDefecto"));	
			 impresiones.setText(prop.getProperty("impresionesDefecto"));
			 pdfHistorico.setText(prop.getProperty("pdfHistoricoDefecto"));
			 textImportacionAPP.setText(prop.getProperty("importacionApp"));
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	public void imprimirTarjetaPrueba(){
		System.out.println("imprimirTarjetaPrueba");
	}
	
	/**
	 * This method and the three below reset one field each. Unlike datosDefecto they have no try
	 * block, so an exception reaches the FXML event handler.
	 */
	public void backupDefecto(){
		 backup.setText(prop.getProperty("backupDefecto"));
	}
	
	public void documentosAuxilaresDefecto(){
		documentosAuxilares.setText(prop.getProperty("documentosAuxilaresDefecto"));
	}
	
	public void impresionesDefecto(){
		impresiones.setText(prop.getProperty("impresionesDefecto"));
	}
	
	public void pdfHistoricoDefecto(){
		 pdfHistorico.setText(prop.getProperty("pdfHistoricoDefecto"));
	}
	
	/**
	 * Opens the chooser at the field's current path when that path exists. showDialog(null) has no
	 * owner window and returns null on cancel, which leaves the field unchanged.
	 */
	public void backup(){
		try{
			DirectoryChooser directoryChooser =  new DirectoryChooser();
	        configureDirectoryChooser(directoryChooser, backup.getText());
	        File file = directoryChooser.showDialog(null);
	        if (file != null && file.getAbsolutePath() != null) {
	        	backup.setText(file.getAbsolutePath());
	        }
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as backup, applied to the auxiliary documents field.
	 */
	public void documentosAuxilares(){
		try{
			DirectoryChooser directoryChooser =  new DirectoryChooser();
	        configureDirectoryChooser(directoryChooser, documentosAuxilares.getText());
	        File file = directoryChooser.showDialog(null);
	        if (file != null && file.getAbsolutePath() != null) {
	        	documentosAuxilares.setText(file.getAbsolutePath());
	        }
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as backup, applied to the printouts field.
	 */
	public void impresiones(){
		try{
			DirectoryChooser directoryChooser =  new DirectoryChooser();
	        configureDirectoryChooser(directoryChooser, impresiones.getText());
	        File file = directoryChooser.showDialog(null);
	        if (file != null && file.getAbsolutePath() != null) {
	        	impresiones.setText(file.getAbsolutePath());
	        	
	        }
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as backup, applied to the PDF history field.
	 */
	public void pdfHistorico(){
		try{
			DirectoryChooser directoryChooser =  new DirectoryChooser();
	        configureDirectoryChooser(directoryChooser, pdfHistorico.getText());
	        File file = directoryChooser.showDialog(null);
	        if (file != null && file.getAbsolutePath() != null) {
	        	pdfHistorico.setText(file.getAbsolutePath());
	        }
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * The initial directory is set only for a non-blank path that exists on disk; otherwise the
	 * chooser uses its own default. Malformed text makes Paths.get throw, and the callers' catch
	 * logs it.
	 */
	private void configureDirectoryChooser(DirectoryChooser directoryChooser, String ruta) {
		directoryChooser.setTitle("Seleccione ruta de trabajo");
		if (StringUtils.isNotBlank(ruta) && Files.exists(Paths.get(ruta))) {
			directoryChooser.setInitialDirectory(new File(ruta));
        }
    }
	/**
	 * rootController and mainApp must both be set. The switch has no default, so an unknown
	 * MainApp.vista leaves the current view in place. A null value throws inside the switch, and
	 * the catch logs it.
	 */
	private void volverVentanaAnterior(){
		try{
			rootController.getComboAreaPrivada().getSelectionModel().clearSelection();
			// On the first run the private-area combo gets the "Área Privada" entry inserted at
			// index 0 and set as its value; on later runs the user's profile is shown instead.
			if(MainApp.primeraVez){
				rootController.getComboAreaPrivada().setValue("Área Privada");
				getRootController().getComboAreaPrivada().getItems().add(0, "Área Privada");
			}else{
				 rootController.ponerPerfil();
			}
			 
			switch(MainApp.vista){
			case "DASHBOARD" : mainApp.showDashboard();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getRoot());
								mainApp.getRootController().getTitulo().setText("Home"); break;
			case "ENCARGOS" : mainApp.showEncargos();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaEncargos());
								mainApp.getRootController().getTitulo().setText("Encargos"); break;
			case "ENTORNOS" : mainApp.showEntornos();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaEntornos());
								mainApp.getRootController().getTitulo().setText("Entornos"); break;
			case "HOJACAMPO" 	: mainApp.showCrearHojaCampo();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaHojaCampo());
								mainApp.getRootController().getTitulo().setText("Hoja de campo"); break;
			case "BACKUP" : mainApp.showBackup();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaBackup());
								mainApp.getRootController().getTitulo().setText("Copia de Seguridad"); break;
			case "HISTORICO" : mainApp.showHistorico();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaHistorico());
								mainApp.getRootController().getTitulo().setText("Gestión de histórico"); break;
			case "PAPELERA" : mainApp.showPapelera();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaPapelera());
								mainApp.getRootController().getTitulo().setText("Papelera"); break;
			case "RESTAURACION" : mainApp.showRestauracion();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaRestauracion());
								mainApp.getRootController().getTitulo().setText("Restauración"); break;
			case "CAMARA" : mainApp. showCamara();
								mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaCamara());
								mainApp.getRootController().getTitulo().setText("Cámara"); break;
			case "CALCULADORA" : mainApp.showCalculadora();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaCalculadora());
			mainApp.getRootController().getTitulo().setText("Calculadora"); break;
			// This view changes neither the breadcrumb nor the title.
			case "INSPECCIONSTC" : mainApp.showInspeccionSTC();
			break;
			case "ENVIOS" : mainApp.showGestionEnvios();
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaGestionEnvios());
			mainApp.getRootController().getTitulo().setText("Gestión de envíos"); break;
			}
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
		// Outside the try, so vistaEstilos is cleared even when navigation failed.
		MainApp.vistaEstilos = "";
	}
	
	public RootController getRootController() {
		return rootController;
	}
	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}
	
	/**
	 * Método que recupera las rutas de configuración de la BD
	 */
	private void cargarRutasConfiguracion(){
		// Ids map to fields as 1 auxiliary documents, 2 printouts, 3 backup, 4 PDF history and 5
		// app import. A failure on one id stops the later ids, which then keep their properties
		// file values.
		try{
			ConfiguracionService configuracionService = new ConfiguracionService();
			documentosAuxilares.setText(configuracionService.recuperarRutaConfiguracionPorID(1).getRuta());
			impresiones.setText(configuracionService.recuperarRutaConfiguracionPorID(2).getRuta());
			backup.setText(configuracionService.recuperarRutaConfiguracionPorID(3).getRuta());
			pdfHistorico.setText(configuracionService.recuperarRutaConfiguracionPorID(4).getRuta());
			textImportacionAPP.setText(configuracionService.recuperarRutaConfiguracionPorID(5).getRuta());
			LOGGER.info("ConfiguracionController.cargarRutasConfiguracion");
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Método que guarda las rutas establecidas en la pantalla de Configuración
	 */
	private void guardarRutasConfiguracion(){
		try{
			ConfiguracionService configuracionService = new ConfiguracionService();
			// Ids 1 to 5 must match those read in cargarRutasConfiguracion. Blank fields are
			// stored as "", not null.
			configuracionService.crearRutaConfiguracion(new Configuracion(Integer.valueOf(1),StringUtils.isNotBlank(documentosAuxilares.getText())?documentosAuxilares.getText():""));
			configuracionService.crearRutaConfiguracion(new Configuracion(Integer.valueOf(2),StringUtils.isNotBlank(impresiones.getText())?impresiones.getText():""));
			
			//Escribo en carpeta.txt
			 BufferedWriter bfw = new BufferedWriter(new FileWriter("carpeta.txt"));						
			 bfw.write(impresiones.getText());				
			 bfw.close();
			
			configuracionService.crearRutaConfiguracion(new Configuracion(Integer.valueOf(3),StringUtils.isNotBlank(backup.getText())?backup.getText():""));
			configuracionService.crearRutaConfiguracion(new Configuracion(Integer.valueOf(4),StringUtils.isNotBlank(pdfHistorico.getText())?pdfHistorico.getText():""));
			configuracionService.crearRutaConfiguracion(new Configuracion(Integer.valueOf(5),StringUtils.isNotBlank(textImportacionAPP.getText())?textImportacionAPP.getText():""));
			LOGGER.info("ConfiguracionController.guardarRutasConfiguracion");
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	private void cargarTiposDocumentos(){
		// The choice box items are the descriptions of the filtered list in list order, and the
		// clear drops any placeholder added by leerFicheroProperty. With an empty list nothing
		// gets selected, get(-1) throws, and the catch leaves the number fields blank and
		// registers no listener.
		try{
			TiposDocumentosService tiposDocumentosService = new TiposDocumentosService();
			List<TiposDocumentos> listadoTiposDocumentos = tiposDocumentosService.listadoTiposDocumentosFiltrados(tipoDocumentoSeleccionado);
			tipoDocumento.getItems().clear();
			listadoTiposDocumentos.forEach(documentos-> {
				tipoDocumento.getItems().add(documentos.getDescriptivo());
			});
			
			// A stored non-blank tipoDocumento is preferred; a missing or blank key selects the
			// first type.
			if(prop.getProperty("tipoDocumento")!= null && !"".equals(prop.getProperty("tipoDocumento").trim())){
				tipoDocumento.setValue(prop.getProperty("tipoDocumento"));
			}else{
				tipoDocumento.getSelectionModel().selectFirst();
			}
						
			// The selected index is used to index listadoTiposDocumentos, so the choice box items
			// must stay in the same order and count as that list. A value that is not among the
			// items falls back to the first entry.
			if(tipoDocumento.getSelectionModel().getSelectedIndex() < 0){
				tipoDocumento.getSelectionModel().selectFirst();
			}
			tipoDocumentoSeleccionado = listadoTiposDocumentos.get(tipoDocumento.getSelectionModel().getSelectedIndex());
			String ultimoNumero = StringUtils.leftPad(tipoDocumentoSeleccionado.getUltimoNumero().toString(), 3, '0');
			
			// The last three digits go to numeroDocumento2 and the rest to numeroDocumento1, so
			// 12345 shows as "12" and "345", and 345 as "" and "345". Shorter numbers are
			// padded with zeros to three digits, so 45 shows as "" and "045".
			numeroDocumento1.setText(ultimoNumero.substring(0, ultimoNumero.length() - 3));
			numeroDocumento2.setText(ultimoNumero.substring(ultimoNumero.length() - 3, ultimoNumero.length()));
			
			// Registered once per initialize. Each value change uses the list captured by this
			// call and repeats the same three-digit split, so the number fields follow the
			// selected type.
			tipoDocumento.valueProperty().addListener(new ChangeListener<String>() {
	            @Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
	            	tipoDocumentoSeleccionado = listadoTiposDocumentos.get(tipoDocumento.getSelectionModel().getSelectedIndex());
	            	String ultimo = StringUtils.leftPad(tipoDocumentoSeleccionado.getUltimoNumero().toString(), 3, '0');
	            	numeroDocumento1.setText(ultimo.substring(0, ultimo.length() - 3));
	    			numeroDocumento2.setText(ultimo.substring(ultimo.length() - 3, ultimo.length()));
	    			LOGGER.info("observable: "+observable.toString()+" - oldValue: "+oldValue+" - newValue:"+newValue);
	            }
	        });

			LOGGER.info("ConfiguracionController.cargarTiposDocumentos - listadoTiposDocumentos.size(): "+listadoTiposDocumentos.size());	
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins the two fields as text and parses the result: "12" and "345" give 12345, and "" and
	 * "045" give 45. Empty or non-numeric text throws NumberFormatException before the transaction
	 * starts, so nothing is written.
	 */
	private void guardarTipoDocumento(){
		try{
			 TiposDocumentosService tiposDocumentoService = new TiposDocumentosService();
			 tipoDocumentoSeleccionado.setUltimoNumero(Integer.valueOf(numeroDocumento1.getText() + numeroDocumento2.getText()));			
				// The update on the shared TransactionManager.INSTANCE sits between begin and
				// commit; if modificarTipoDocumento throws, commit is skipped and the catch only
				// logs.
				TransactionManager.INSTANCE.begin();
				tiposDocumentoService.modificarTipoDocumento(tipoDocumentoSeleccionado);		
				TransactionManager.INSTANCE.commit();
		}catch(Exception e){
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
}
