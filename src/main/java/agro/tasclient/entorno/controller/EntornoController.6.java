package agro.tasclient.entorno.controller;
import agro.tasclient.MainApp;
import agro.tasclient.configuracion.service.TiposDocumentosService;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.comun.Cargador;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.validaciones.Validador;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.model.datosvariables.CaracteristicasExplotacion;
import es.agroseguro.tablet2020.model.datosvariables.CicloCultivo;
import es.agroseguro.tablet2020.model.datosvariables.CodigoCertificado;
import es.agroseguro.tablet2020.model.datosvariables.CodigoReduccionRdtos;
import es.agroseguro.tablet2020.model.datosvariables.DatosVariables;
import es.agroseguro.tablet2020.model.datosvariables.DenominacionOrigen;
import es.agroseguro.tablet2020.model.datosvariables.Densidad;
import es.agroseguro.tablet2020.model.datosvariables.Destino;
import es.agroseguro.tablet2020.model.datosvariables.Edad;
import es.agroseguro.tablet2020.model.datosvariables.EdadCubierta;
import es.agroseguro.tablet2020.model.datosvariables.EdadEstructura;
import es.agroseguro.tablet2020.model.datosvariables.IndicadorGastosSalvamento;
import es.agroseguro.tablet2020.model.datosvariables.MaterialCubierta;
import es.agroseguro.tablet2020.model.datosvariables.MaterialEstructura;
import es.agroseguro.tablet2020.model.datosvariables.MedidaPreventiva;
import es.agroseguro.tablet2020.model.datosvariables.MetrosCuadrados;
import es.agroseguro.tablet2020.model.datosvariables.MetrosLineales;
import es.agroseguro.tablet2020.model.datosvariables.NumeroAniosDesdeDescorche;
import es.agroseguro.tablet2020.model.datosvariables.NumeroAniosDesdePoda;
import es.agroseguro.tablet2020.model.datosvariables.NumeroUnidades;
import es.agroseguro.tablet2020.model.datosvariables.Pendiente;
import es.agroseguro.tablet2020.model.datosvariables.PracticaCultural;
import es.agroseguro.tablet2020.model.datosvariables.Rotacion;
import es.agroseguro.tablet2020.model.datosvariables.SistemaConduccion;
import es.agroseguro.tablet2020.model.datosvariables.SistemaCultivo;
import es.agroseguro.tablet2020.model.datosvariables.SistemaProduccion;
import es.agroseguro.tablet2020.model.datosvariables.SistemaProteccion;
import es.agroseguro.tablet2020.model.datosvariables.TipoInstalacion;
import es.agroseguro.tablet2020.model.datosvariables.TipoMarcoPlantacion;
import es.agroseguro.tablet2020.model.datosvariables.TipoMasa;
import es.agroseguro.tablet2020.model.datosvariables.TipoPlantacion;
import es.agroseguro.tablet2020.model.datosvariables.TipoSubvencionDeclaradaParcela;
import es.agroseguro.tablet2020.model.datosvariables.TipoTerreno;
import es.agroseguro.tablet2020.model.datosvariables.ValorFijo;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalesAsegurados;
import es.agroseguro.tablet2020.model.predocumento.Cosecha;
import es.agroseguro.tipostablet2020.Ambito;
import es.agroseguro.tipostablet2020.SIGPAC;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import org.apache.log4j.Logger;

/**
 * Controller of the entorno table screen. It toggles the Citar buttons from the current selection,
 * opens the create and delete cita dialogs over a shared semi-transparent backdrop, and starts a
 * new hoja de campo. Only one cita dialog is tracked at a time in citaStage.
 */
public class EntornoController implements Initializable {

	private Logger LOGGER = Logger.getLogger(EntornoController.class);
	
	private Stage opcionesEntorno = null;	
	private Stage citaStage = null;
	
	private MainApp mainApp;
	
	private EntornoController entornoControllerInstance;

	private RootController rootController;
	
	/**
	 * Public and mutable, so other controllers can fill it. controlPanelInferior reads it on every
	 * call, so it must be updated before the buttons are recalculated.
	 */
	public ArrayList<String> key = new ArrayList<String>(); //aqui se guarda el key del record seccionado sea simple o multiple
	/**
	 * Each entry is either "|" or some other value. controlPanelInferior decides which button to
	 * show only by counting these two kinds.
	 */
	public ArrayList<String> keyCita = new ArrayList<String>(); //aqui se guarda el key de Cita_entorno del record seleccionado de la tabla
	
	List<Entorno> selectedRecordMultiple = new ArrayList<Entorno>();
	

	@FXML
	private TableView<Entorno> tablaEntorno;
	
	@FXML
	public Button botonCitar;

	@FXML
	public Button botonCitarEliminar;	

	/**
	 * Hide the pop-up
	 */
	public void hidePopupOpcionesEntorno()
	{
		PopupUtils.hidePopUpGeneric(opcionesEntorno);
		
		// The list is cleared before the selected theme is added so that only that one stylesheet
		// stays on the main scene. Adding without clearing would stack themes, and the earlier
		// ones would still apply.
		MainApp.scene.getStylesheets().clear();   //Cambio de tonalidades de color de fondo
		MainApp.setUserAgentStylesheet(null);
				
		MainApp.scene.getStylesheets().add(getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm()); //Poniendo Estilos nuevos
		
		// Rows that are already drawn keep their old cell styles until the table is refreshed.
		tablaEntorno.refresh(); //refresco la tabla para actualizar colores en el estilo correspondiente
	}

	
	/*
	 * Control del panel inferior
	 * 
	 */
	private void controlPanelInferior() 
	{
		// Both buttons start hidden. Each branch below can only turn on one of them, so an empty
		// keyCita leaves both hidden.
		int otras = 0;
		int barras = 0;
		
		botonCitar.setVisible(false);
		botonCitarEliminar.setVisible(false);
		
		//**************************************************** BOTON CITAR ****************************************************
        if (this.key.contains("8"))   //Si ya esta generada HC no se habilitan botones de Citas
        {
    		botonCitar.setVisible(false);
    		botonCitarEliminar.setVisible(false);        	
        }
        
        
        //************* Panel Inferior - Botones de Citar y Borrar Citar ************
        if (keyCita.size() > 0) {
            //Recorrer array verificando la cantidad de |
            for (int indice = 0; indice < keyCita.size(); indice++) {
                if (keyCita.get(indice).equals("|")) {
                    barras++;
                }
                else
                    otras++;	
            }

            if (MainApp.tipoDocumento != 3)  //No se muestran botones en Visualizacion de HC
            {
                // Example with 3 selected rows: keys "a","b","c" give otras = 3 and show only
                // delete. "|","|","|" give barras = 3 and show only create. "a","|","c" is a mixed
                // selection and hides both.
                if (keyCita.size() == otras)  {
                	botonCitar.setVisible(false);
                	botonCitarEliminar.setVisible(true);
                }
                else if (keyCita.size() == barras)  {
                	botonCitar.setVisible(true);
                	botonCitarEliminar.setVisible(false);
                }
                else  {
                	botonCitar.setVisible(false);
                	botonCitarEliminar.setVisible(false);
                }
            }
        }
	}
	
	
	
	/**
	 * Cita Crear 1 record de la tabla que es seleccionado por mouse
	 */
	@FXML
	public void showCitaCrearEntorno(Entorno entorno) {

		try {
				
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190219 - 1200 - showCitaCrearEntornoSimple");
			
			//************************************************** Panel Transparente **************************************************
			MainApp.fondo_dialog = new FXMLLoader(); 
			MainApp.fondo_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/utils/FondoDialog.fxml"));
			
			MainApp.fondoStage = new Stage();
			// The backdrop is semi-transparent and sized to the full screen so it dims the main
			// window behind the dialog. Modality NONE means it never blocks input by itself.
			// Blocking comes from the WINDOW_MODAL dialog opened next.
			MainApp.fondoStage.setOpacity(0.7);  //poniendo la opacidad (de 0 a 1)
			MainApp.fondoStage.setWidth(MainApp.tamWidth); //ancho exacto de la pantalla
			MainApp.fondoStage.setHeight(MainApp.tamHeight); //alto exacto de la pantalla
			// Owner, modality and style must be set before the stage is first shown, or JavaFX
			// throws IllegalStateException. The same holds for citaStage below.
			MainApp.fondoStage.initOwner(mainApp.getPrimaryStage());
			MainApp.fondoStage.initModality(Modality.NONE);
			MainApp.fondoStage.initStyle(StageStyle.UNDECORATED);
			
			// The stage is stored in the static MainApp.fondoStage and replaces any earlier one.
			// hideCitaEntorno hides it and sets it to null.
			AnchorPane page_fondo = (AnchorPane) MainApp.fondo_dialog.load();
			Scene scene_fondo= new Scene(page_fondo);
			MainApp.fondoStage.setScene(scene_fondo);
			MainApp.fondoStage.show();		
				
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190318 1550 ******************");

			//********************************************************************************************************************************
			// Load the fxml file and create a new stage for the popup dialog.
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Crear.fxml")); //se declara en que fxml va a pintarse
		
			AnchorPane page = (AnchorPane) loader.load();							
			
            // Create the dialog Stage.
            citaStage = new Stage();
            citaStage.centerOnScreen(); //centrado en la pantalla
            citaStage.initModality(Modality.WINDOW_MODAL);
            citaStage.initOwner(mainApp.getPrimaryStage());
			citaStage.setResizable(false); //No poder modificar el tamaño de la ventana      	
			citaStage.initStyle(StageStyle.UNDECORATED);
			
            Scene scene = new Scene(page);		
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);  //carga Hoja de estilo del tema seleccionado
            citaStage.setScene(scene); //se seleciona que scene
            
            // Set the crear dialog into next controller.
            CitaCrearController controller = loader.getController();  //Coge el CitaCrearController del fxml

            // Passing this lets the dialog call back into hideCitaEntorno on the same instance
            // that owns citaStage.
            controller.init(this, entorno); 

            // Show the dialog
            citaStage.show();
            
        } 
		catch (IOException e) 
		{
            e.printStackTrace();
        }
	
	}	

	
	
	/**
	 * Cita Crear para multiples records de la tabla seleccionado con ctrl
	 */
	public void showCitaCrearEntorno() {

        try { 
        	
        	//************************************************** Panel Transparente **************************************************
			MainApp.fondo_dialog = new FXMLLoader(); 
			MainApp.fondo_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/utils/FondoDialog.fxml")); 
			
			MainApp.fondoStage = new Stage();
			MainApp.fondoStage.setOpacity(0.7);  //poniendo la opacidad (de 0 a 1)
			MainApp.fondoStage.setWidth(MainApp.tamWidth); //ancho exacto de la pantalla
			MainApp.fondoStage.setHeight(MainApp.tamHeight); //alto exacto de la pantalla
			MainApp.fondoStage.initOwner(mainApp.getPrimaryStage());
			MainApp.fondoStage.initModality(Modality.NONE);
			MainApp.fondoStage.initStyle(StageStyle.UNDECORATED);
			
			AnchorPane page_fondo = (AnchorPane) MainApp.fondo_dialog.load();
			Scene scene_fondo= new Scene(page_fondo);
			MainApp.fondoStage.setScene(scene_fondo);
			MainApp.fondoStage.show();		
			//********************************************************************************************************************************
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "showCitaEntornoMultiple: "+selectedRecordMultiple.size());
			
			// The -1.0 values and the "init" name are handed to PopupUtils. With them it builds
			// the stage and calls the init method of the new CitaCrearController with this
			// controller and the whole selectedRecordMultiple list.
			citaStage = PopupUtils.showPopUpGeneric("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Crear.fxml", 
					new Stage(),
					RootController.mainApp,
					-1.0,
					-1.0,
					this, //instancia del entornoController 
					new CitaCrearController(), //Instancia del VIEW
					selectedRecordMultiple, //Parametro de la vista 
					false,
					"Citar", //titulo que se desea para el popup
					null,
					"init"); // Incluye la llamada al metodo init del controller					
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e2) {
			e2.printStackTrace();
		}	
	}	

	
	/**
	 * Cita Eliminar 1 record de la tabla que es seleccionado por mouse
	 */
	@FXML
	public void showCitaBorrarEntorno(Entorno entorno) {

		try {
			
			//************************************************** Panel Transparente **************************************************
			MainApp.fondo_dialog = new FXMLLoader(); 
			MainApp.fondo_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/utils/FondoDialog.fxml")); 
			
			MainApp.fondoStage = new Stage();
			MainApp.fondoStage.setOpacity(0.7);  //poniendo la opacidad (de 0 a 1)
			MainApp.fondoStage.setWidth(MainApp.tamWidth); //ancho exacto de la pantalla
			MainApp.fondoStage.setHeight(MainApp.tamHeight); //alto exacto de la pantalla
			MainApp.fondoStage.initOwner(mainApp.getPrimaryStage());
			MainApp.fondoStage.initModality(Modality.NONE);
			MainApp.fondoStage.initStyle(StageStyle.UNDECORATED);
			
			AnchorPane page_fondo = (AnchorPane) MainApp.fondo_dialog.load();
			Scene scene_fondo= new Scene(page_fondo);
			MainApp.fondoStage.setScene(scene_fondo);
			MainApp.fondoStage.show();		
			//********************************************************************************************************************************

            // Load the fxml file and create a new stage for the popup dialog.
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Eliminar.fxml"));
            AnchorPane page = (AnchorPane) loader.load();

            // Create the dialog Stage.

            citaStage = new Stage();
            citaStage.centerOnScreen(); //centrado en la pantalla                 
            citaStage.initModality(Modality.WINDOW_MODAL);
            citaStage.initOwner(mainApp.getPrimaryStage());
			citaStage.setResizable(false); //No poder modificar el tamaño de la ventana
			citaStage.initStyle(StageStyle.UNDECORATED);
            Scene scene = new Scene(page);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);  //carga Hoja de estilo del tema seleccionado
            citaStage.setScene(scene);
           
            // Set the crear dialog into next controller.
            CitaEliminarController controller = loader.getController();
            controller.init(this, entorno);

            // Show the dialog
            citaStage.show();
            
        } catch (IOException e) {
            e.printStackTrace();
        }	
	}	

	
	/**
	 * cita eliminar
	 */
	public void showCitaEliminarEntorno() {

        try {    

        	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "2019 - 1400 - Cita Eliminar");
        	
            // Unlike the other cita methods, no backdrop stage is created here. hideCitaEntorno
            // therefore has to cope with MainApp.fondoStage being null.
            try { 
            	
    			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "showCitaEntornoMultiple: "+selectedRecordMultiple.size());
    			
                // Load the fxml file and create a new stage for the popup dialog.
                FXMLLoader loader = new FXMLLoader();
                loader.setLocation(MainApp.class.getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Cita_Eliminar.fxml"));
                AnchorPane page = (AnchorPane) loader.load();

                // Create the dialog Stage.
                citaStage = new Stage();
                citaStage.centerOnScreen(); //centrado en la pantalla
                citaStage.initModality(Modality.WINDOW_MODAL);
                citaStage.initOwner(mainApp.getPrimaryStage());         
    			citaStage.setResizable(false); //No poder modificar el tamaño de la ventana
    			citaStage.initStyle(StageStyle.UNDECORATED);			
                Scene scene = new Scene(page);
    			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);  //carga Hoja de estilo del tema seleccionado
                citaStage.setScene(scene);

                // Set the edit dialog into next controller.
                CitaEliminarController controller = loader.getController();

                // Exactly one selected row uses the single-record init overload. Any other size,
                // including an empty list, goes to the list overload.
                if (selectedRecordMultiple.size()==1) {
                	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "2019 - 1400 - Cita Eliminar - seleccion simple");
                	controller.init(this, selectedRecordMultiple.get(0));   
				}
                else {
                	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "2019 - 1400 - Cita Eliminar - seleccion multiple");
                	controller.init(this, selectedRecordMultiple);        
				}

                // Show the dialog
                citaStage.show();
           
            } catch (IOException e) {
                e.printStackTrace();
            }
		} 
        catch (Exception e1) {
			e1.printStackTrace();
		}
	}	
	

	/**
	 * Cerrando cita 
	 */
	@FXML
	public void hideCitaEntorno() {

		// Precondition: a cita dialog must be open. citaStage is null after this method, so a
		// second call without opening a new dialog throws NullPointerException.
		citaStage.hide();
		this.citaStage = null;	
		
		// The backdrop is optional because showCitaEliminarEntorno opens its dialog without one.
		if (MainApp.fondoStage!=null) {
			MainApp.fondoStage.hide();
			MainApp.fondoStage = null;
		}		
	}	
	
	/*
	 * Crear Excel de los records seleccionados de la tabla
	 */
	public void crearExcel() {		
		generarExcelEntorno();
	}	
	
	/**
	 * Accion que se genera al pulsar la opcion crear de la pantalla
	 * principal y comienza el proceso para crear la hoja de campo.
	 */
	public void crearHojaCampo() {
		try {

			// These shared static settings are reset before the new view loads, so nothing from
			// the previous sheet carries over into it.
			MainApp.tipologia = 1;  //tipologia por defecto
			
			MainApp.oListEntornos = FXCollections.observableArrayList();
			
			ConstantesEntorno.aperturaConsulta = false;
			rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"Crear una hoja de campo nueva");
			MainApp.controlHojaCampo = "CrearHC";
			
			// The wizard in HojaCampoController starts from step 1 for every new sheet.
			HojaCampoController.controlStep = 1;
			
			MainApp.oListErrores.clear();
			MainApp.oListAvisos.clear();
			
			// This must run before the number is computed below. That code reads the peritos of
			// MainApp.tasacionHC.
			crearNuevaTasacionHC();
			
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo.fxml"));
			// The central panel is emptied first so the hoja de campo view is its only child.
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader
					.load());

			Cargador cargador = new Cargador();
			cargador.loadPeritos();

			HojaCampoController controller = loader.getController();
			controller.setEntornoController(entornoControllerInstance); //asi el hoja de campo controller sabe quien es el entornoController
			controller.setMainApp(mainApp);

			mainApp.getRootController().setBread(
					mainApp.getRootController().getMigaHojaCampo(), "Hoja de campo");
			
			MainApp.vista = "HOJACAMPO"; //se informa de la vista en la que se encuentra
			
			//********************************************************************************
			TiposDocumentosService tiposDocumentosService = new TiposDocumentosService();
			
			// Fallback example: digito 1 and codigo 234 give the text "1234001", which becomes
			// 1234001. With a previous number of 1234001, the next one is 1234002. A concatenated
			// text above Integer.MAX_VALUE makes Integer.valueOf throw NumberFormatException. An
			// empty perito list makes get(0) throw. Both are caught at the end, and the rest of
			// the setup is skipped.
			Integer numeroHojaCampo =  tiposDocumentosService.obtenerUltimoNumero();
			
			// Sin numero previo: digito + codigo del primer perito + "001"
			if (numeroHojaCampo==null)
			{
				numeroHojaCampo = Integer.valueOf(MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(0).getDigito().toString() 
						+ MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(0).getCodigo().toString() +"001");
			}
			else
				numeroHojaCampo += 1;
			
	
			// The number is set here, before the breadcrumb is built, because the breadcrumb text
			// reads it back.
			MainApp.tasacionHC.getIdentificador().setHojaCampo(numeroHojaCampo); //Generando Hoja de Campo que sera la que viaje a la central
			
			//Inicialización de variables que se revisan en timestamp
			MainApp.tasacionHC.setParcelaReal(new es.agroseguro.tablet2020.model.tasacionhc.Parcela());
			MainApp.tasacionHC.getParcelaReal().setHoja(0);
			MainApp.tasacionHC.getParcelaReal().setNombreParcela("");
			MainApp.tasacionHC.getParcelaReal().setParcela(0);
			MainApp.tasacionHC.getParcelaReal().setPenalizar("");
				
			SIGPAC sigpac = new SIGPAC();
			sigpac.setAgregado(0);
			sigpac.setParcela(0);
			sigpac.setPoligono(0);
			sigpac.setProvincia(0);
			sigpac.setRecinto(0);
			sigpac.setTermino(0);
			sigpac.setZona(0);
			
			MainApp.tasacionHC.getParcelaReal().setSIGPAC(sigpac);
				
			Ambito ubicacion = new Ambito();
			ubicacion.setComarca(0);
			ubicacion.setProvincia(0);
			ubicacion.setSubtermino("");
			ubicacion.setTermino(0);
			
			MainApp.tasacionHC.getParcelaReal().setUbicacion(ubicacion);
				
			Cosecha cosecha = new Cosecha();
			cosecha.setVariedadDescriptivo("");
			cosecha.setCultivo(0);
			cosecha.setGrupoVarietal(0);
			cosecha.setVariedad(0);
			
			CapitalesAsegurados capitalesAsegurados = new CapitalesAsegurados();
			CapitalAsegurado capitalAsegurado = new CapitalAsegurado();
			capitalAsegurado.setTipo(0);
			capitalAsegurado.setCantidadComplementaria(new BigDecimal(0));
			capitalAsegurado.setCantidadPrincipal(new BigDecimal(0));
			capitalAsegurado.setCoordenadaX(new BigDecimal(0));
			capitalAsegurado.setCoordenadaY(new BigDecimal(0));
			capitalAsegurado.setDnoid("");
			capitalAsegurado.setPrecio(new BigDecimal(0));
			capitalAsegurado.setSuperficie(new BigDecimal(0));
			capitalAsegurado.setUnidadMedida("");
			capitalAsegurado.setValorAsegurado(new BigDecimal(0));
			DatosVariables datosVariables = new DatosVariables();
			datosVariables.setCarExpl(new CaracteristicasExplotacion());
			datosVariables.getCarExpl().setValor(0);
			datosVariables.setCiCul(new CicloCultivo());
			datosVariables.getCiCul().setValor(0);
			datosVariables.setCodCert(new CodigoCertificado());
			datosVariables.getCodCert().setValor(0);
			datosVariables.setCodDO(new DenominacionOrigen());
			datosVariables.getCodDO().setValor(0);
			// CodIGP reuses the DenominacionOrigen type, the same as CodDO.
			datosVariables.setCodIGP(new es.agroseguro.tablet2020.model.datosvariables.DenominacionOrigen());
			datosVariables.getCodIGP().setValor(0);
			CodigoReduccionRdtos crrdto = new CodigoReduccionRdtos();
			crrdto.getValor().add("");
			datosVariables.setCodRedRdto(crrdto);
			datosVariables.setDens(new Densidad());
			datosVariables.getDens().setValor(0L);
			datosVariables.setDest(new Destino());
			datosVariables.getDest().setValor(0);
			datosVariables.setEdad(new Edad());
			datosVariables.getEdad().setValor(0);
			datosVariables.setEdadCubi(new EdadCubierta());
			datosVariables.getEdadCubi().setValor(0);
			datosVariables.setEdadEstr(new EdadEstructura());
			datosVariables.getEdadEstr().setValor(0);
			datosVariables.setIndGastSalv(new IndicadorGastosSalvamento());
			datosVariables.getIndGastSalv().setValor("");
			datosVariables.setMatCubi(new MaterialCubierta());
			datosVariables.getMatCubi().setValor(0);
			datosVariables.setMatEstr(new MaterialEstructura());
			datosVariables.getMatEstr().setValor(0);
			MedidaPreventiva medPrev = new MedidaPreventiva();
			medPrev.getValor().add("");
			datosVariables.setMedPrev(medPrev);
			datosVariables.setMet(new MetrosLineales());
			datosVariables.getMet().setValor(0);
			datosVariables.setMet2(new MetrosCuadrados());
			datosVariables.getMet2().setValor(0);
			datosVariables.setNadd(new NumeroAniosDesdeDescorche());
			datosVariables.getNadd().setValor(0);
			datosVariables.setNadp(new NumeroAniosDesdePoda());
			datosVariables.getNadp().setValor(0);
			datosVariables.setNumUnid(new NumeroUnidades());
			datosVariables.getNumUnid().setValor(0L);
			datosVariables.setPend(new Pendiente());
			datosVariables.getPend().setValor(0);
			datosVariables.setPraCult(new PracticaCultural());
			datosVariables.getPraCult().setValor(0);
			datosVariables.setRot(new Rotacion());
			datosVariables.getRot().setValor(0);
			datosVariables.setSisCond(new SistemaConduccion());
			datosVariables.getSisCond().setValor(0);
			datosVariables.setSisCult(new SistemaCultivo());
			datosVariables.getSisCult().setValor(0);
			datosVariables.setSisProd(new SistemaProduccion());
			datosVariables.getSisProd().setValor(0);
			datosVariables.setSisProt(new SistemaProteccion());
			datosVariables.getSisProt().setValor(0);
			datosVariables.setTipInst(new TipoInstalacion());
			datosVariables.getTipInst().setValor(0);
			datosVariables.setTipMas(new TipoMasa());
			datosVariables.getTipMas().setValor(0);
			datosVariables.setTipMcoPlant(new TipoMarcoPlantacion());
			datosVariables.getTipMcoPlant().setValor(0);
			datosVariables.setTipPlant(new TipoPlantacion());
			datosVariables.getTipPlant().setValor(0);
			TipoSubvencionDeclaradaParcela tipSubDecPar = new TipoSubvencionDeclaradaParcela();
			tipSubDecPar.getValor().add("");
			datosVariables.setTipSubDecPar(tipSubDecPar);
			datosVariables.setTipTer(new TipoTerreno());
			datosVariables.getTipTer().setValor(0);
			datosVariables.setValFij(new ValorFijo());
			datosVariables.getValFij().setValor(new BigDecimal(0));
			
			capitalAsegurado.setDatosVariables(datosVariables);
			// Exactly one placeholder CapitalAsegurado is added, so the list is never empty for a
			// new sheet.
			capitalesAsegurados.getCapitalAsegurado().add(capitalAsegurado);
			cosecha.setCapitalesAsegurados(capitalesAsegurados);
			MainApp.tasacionHC.getParcelaReal().setCosecha(cosecha);
			// Fin inicialización de variables
			
			mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaCampo(), "Hoja de campo "+MainApp.tasacionHC.getIdentificador().getHojaCampo().toString());
			
			//guardo numeroHoja
			tiposDocumentosService.insertUpdateUltimoNumero(numeroHojaCampo);

			//validaciones
			Validador validador = new Validador("Crear", 0);
			// Validation runs last, on the fully initialised sheet and after the error and warning
			// lists were cleared above.
			validador.ejecutarValidaciones();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

}
