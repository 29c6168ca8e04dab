/*
 * Lists the condicionados still waiting for an update and lets the user pick which ones to
 * download. initialize chooses the mode from AccionesRapidasController.condicionado. "Check" shows
 * one checkbox per pending plan and line, and ticking a box records its "plan-linea" id in
 * selectedRecord. Any other value shows read-only labels and hides the button. The update button
 * runs actualizarCondicionados, normally inside a background Task. That method calls the web
 * service, applies each returned condicionado under the TransactionManager, writes the outcome
 * into the static resultadoProceso and listaCondicionadosActualizadosPlanLinea, and finally asks
 * the dashboard to open the results popup that reads them.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.descargaCondicionados.Condicionado;
import agro.tasclient.condicionado.descarga.RecibeCondicionadoService;
import agro.tasclient.condicionado.service.CondicionadoService;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.controller.AccionesRapidasController;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.CondicionadoActualizado;
import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.ResponseDescargaCondicionados;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Orientation;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class AvisosDetalleCondicionadoController implements Initializable {

	private Logger LOGGER = Logger.getLogger(AvisosDetalleController.class);
	private MainApp mainApp;
	
    
	@FXML
	private Button botonActualizarCondicionado = new Button();
	@FXML
	private Label lblError = new Label();

	private DashboardController dashboardController; 
	
    /**
     * Ids of the ticked checkboxes, each in the form plan-linea as built by check.setId.
     * actualizarCondicionados parses them back into numbers.
     */
    List<String> selectedRecord = new ArrayList<String>();
    List<Condicionado> listCondicionadosSeleccionados = new ArrayList<Condicionado>();
    List<Condicionado> listCondicionados;
	CondicionadoService objService = new CondicionadoService();

    /**
     * Shared with the results popups. resultadoProceso becomes "Fallo" or "Correcto" once the web
     * service answers. The list holds the error text on failure; on success it holds one line per
     * applied or failed condicionado.
     */
    public static String resultadoProceso="";
    public static List<String> listaCondicionadosActualizadosPlanLinea = null;
    
    @FXML
	private VBox boxAvisos;

	@Override
	public void initialize(URL location, ResourceBundle resources) {

            if(AccionesRapidasController.condicionado.equals("Check")) {
				loadCondicionadosCheck();
			}else {
				loadCondicionadosLabel();
			}

	}

	/**
	 * Is called by the main application to give a reference back to itself.
	 * 
	 * 
	 * @param mainApp
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void init (DashboardController dashboardController, String notUsed, MainApp mainApp){
		this.dashboardController = dashboardController;
		this.mainApp = mainApp;
	}

	/**
	 * Mostramos los condicionados
	 */
	private void loadCondicionadosCheck() {

		botonActualizarCondicionado.setVisible(true);
		botonActualizarCondicionado.setDisable(false);
		lblError.setVisible(false);
		// Opening the popup replaces the result list with an empty one, so earlier results are
		// discarded before a new update starts.
		listaCondicionadosActualizadosPlanLinea = new ArrayList<String>();


		//Obtenemos los condicionados pendientes de descargar en un array de records
		listCondicionados = objService.obtenerCondicPdtesAct();

			boxAvisos.setSpacing(20);
			Separator separator = new Separator();
			separator.setOrientation(Orientation.HORIZONTAL);
			separator.setPrefHeight(5);
			separator.setMaxHeight(5);
			boxAvisos.getChildren().add(separator);
			
			//Si hay condicionados
			if (listCondicionados != null && listCondicionados.size()>0 ) {
				
				for(int i = 0; i< listCondicionados.size(); i++) {
					
					// Text is plan, line, client date and server date. substring(0, 10) keeps the
					// yyyy-MM-dd part of each date string, which is then rewritten as dd/MM/yyyy,
					// so both strings must have at least ten characters.
					CheckBox check = new CheckBox( listCondicionados.get(i).getPlan()+"   -   "+ listCondicionados.get(i).getLinea() + "   -   " +
								FechaUtils.changeStringDateFormat(listCondicionados.get(i).getFechaCliente().substring(0, 10), "yyyy-MM-dd", "dd/MM/yyyy")+"   -   "+
								FechaUtils.changeStringDateFormat(listCondicionados.get(i).getFechaServidor().substring(0, 10), "yyyy-MM-dd", "dd/MM/yyyy"));
					check.setId(listCondicionados.get(i).getPlan() + "-"+ listCondicionados.get(i).getLinea());
					
					check.getStyleClass().add("textoTam14");
					check.getStyleClass().add("textoColorGris");
					
					check.setLayoutX(120);
					
					boxAvisos.getChildren().add(check);
					
					//Indicamos qué elementos se seleccionan para actualizar
					 check.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
					     @Override
					     public void handle(ActionEvent e)
					     {
					         if (check.isSelected()) {
					        	 selectedRecord.add(check.getId());
					         }else {
					        	 selectedRecord.remove(check.getId());
					         }
					     }
					 });
				}
				

			}else {
				//Si no hay condicionados, no llamamos al servicio web, y avisamos al usuario de que todos los condicionados están actualizados
				lblError.setText("Todos los condicionados estan actualizados" );
				lblError.setVisible(true);

			}
			



	}
	
	private void loadCondicionadosLabel() {

		// The hidden and disabled button means no update can start from label mode.
		botonActualizarCondicionado.setVisible(false);
		botonActualizarCondicionado.setDisable(true);
		lblError.setVisible(false);
		listaCondicionadosActualizadosPlanLinea = new ArrayList<String>();
		
		//Obtenemos los condicionados pendientes de descargar en un array de records
		listCondicionados = objService.obtenerCondicPdtesAct();
		
			boxAvisos.setSpacing(20);
			Separator separator = new Separator();
			separator.setOrientation(Orientation.HORIZONTAL);
			separator.setPrefHeight(5);
			separator.setMaxHeight(5);
			boxAvisos.getChildren().add(separator);
			
			Label label;
			// In label mode a null list leaves only the separator. No "all updated" message is
			// shown.
			if (listCondicionados != null) {

				for(int i = 0; i< listCondicionados.size(); i++) {
					label =  new Label( listCondicionados.get(i).getPlan() + "   -   "+ listCondicionados.get(i).getLinea()+ "   -   " +
										FechaUtils.changeStringDateFormat(listCondicionados.get(i).getFechaCliente().substring(0, 10), "yyyy-MM-dd", "dd/MM/yyyy")+"   -   " +
										FechaUtils.changeStringDateFormat(listCondicionados.get(i).getFechaServidor().substring(0, 10), "yyyy-MM-dd", "dd/MM/yyyy")  );
					
					label.getStyleClass().add("textoTam14");
					label.getStyleClass().add("textoColorGris");
					
					
					label.setLayoutX(100);
					
					boxAvisos.getChildren().add(label);

				}


			}
			
	}
	
	
	@FXML
	public void closePopupAvisos() {
		dashboardController.verMasTextoCerrar();
	}
	
	@FXML
	public void actualizarCondicionadosEvent() {
		// Sin nada marcado, el aviso de actualizarCondicionados se muestra en este popup, abierto.
		if (selectedRecord.isEmpty()) {
			// The method runs directly on the FX thread, so the popup stays open and no progress
			// Task is created.
			actualizarCondicionados();
			return;
		}
		// With a selection, the popup close is queued on the FX thread and the TransactionManager
		// is closed. The Task then waits one second, updates off the FX thread and closes the
		// TransactionManager again. mainApp must already have been set by init or setMainApp.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				dashboardController.verMasTextoCerrar();
			}
		});
		
		TransactionManager.INSTANCE.close();
		Task<Void> tarea = new Task<Void>() {

			@Override
			protected Void call() throws Exception {
				Thread.sleep(1000);	
				actualizarCondicionados(); 
				TransactionManager.INSTANCE.close();
				return null;
			}			
		};
		mainApp.taskProgressBar(tarea);                 
		
	}
	
    
    public void actualizarCondicionados(){
    	
    	// UI changes go through Platform.runLater because this method normally runs on the Task's
    	// thread.
    	Platform.runLater(() -> lblError.setVisible(false));
		listaCondicionadosActualizadosPlanLinea = new ArrayList<String>();

		//Obtenemos los condicionados  seleccionados
		for(Condicionado condicSelec:listCondicionados) {
			for(String record:selectedRecord) {
				if(condicSelec.getPlan() == Integer.parseInt(record.split("-")[0]) && condicSelec.getLinea() == Integer.parseInt(record.split("-")[1])) {
					listCondicionadosSeleccionados.add(condicSelec);
					break;
				}
			}
		}
		
		//Si hay condicionados seleccionados
		if (listCondicionadosSeleccionados.size() > 0 ) {
			Platform.runLater(() -> lblError.setVisible(false));

			
			for(Condicionado condic:listCondicionadosSeleccionados) {
				LOGGER.info(condic.getPlan() + "-" + condic.getLinea());
				
				int plan = condic.getPlan();
				int linea = condic.getLinea();
				String dir ="";
				
				if (plan == 0 ) {
					if (linea == 0 ) {
						dir= "GENERAL";
					}else if(linea == 999 ) {
						dir= "AMBITOS";
					}
				}else {
					dir="PRODUCTO/" + plan+"/"+linea;
				}
				
			    File file = new File("tmpPeticiones/"+ dir);
			    // mkdirs also creates missing parent folders. An existing folder is left
			    // untouched.
			    if(!file.exists()) file.mkdirs();
			}
			
			
			//Si existen algún condicionado seleccionado para actualizar el plan y linea de  nuestros datos locales coincide con
			//la de los condicionados del servidor realizaremos la actualizacion y la descarga de los ficheros.
			
			Object responseObject = null;

			try {
				//Llamamos al webservice de actualización de condicionados
				responseObject = objService.actualizarCondicionadosDescargarXML(listCondicionadosSeleccionados);

				//Si se produce algún error, mostramos los mensajes de error en pantalla
				if(responseObject instanceof String) {
					LOGGER.info("ERROR - EN LA LLAMADA A ACTUALIZAR CONDICIONADOS " + responseObject.toString());
						
					// On failure the list is replaced by a single entry with the error text. The
					// results popups show it as their message.
					listaCondicionadosActualizadosPlanLinea = new ArrayList<String>();
					listaCondicionadosActualizadosPlanLinea.add(responseObject.toString());
					resultadoProceso = "Fallo";

					
				//Si no hay ningún error, mostramos los condicionados descargados en pantalla
				}else if(responseObject instanceof ResponseDescargaCondicionados) {

					resultadoProceso = "Correcto";
					
					ResponseDescargaCondicionados response = (ResponseDescargaCondicionados) responseObject;
					List<String> listaErrores = new ArrayList<String>();
					
					// begin is called once, before the loop. Each item then ends in its own commit
					// or rollback, so one failing condicionado adds an "ERROR EN" line and the
					// loop continues with the next.
					TransactionManager.INSTANCE.begin();
					for (CondicionadoActualizado cond : response.getCondicionadosActualizados().getCondicionadoActualizado()) {

						String dir ="";
						
						// The same mapping as above, so the service reads the folder prepared
						// before the web-service call.
						if (cond.getPlan() == 0 ) {
							if (cond.getLinea() == 0 ) {
								dir= "GENERAL";
							}else if(cond.getLinea() == 999 ) {
								dir= "AMBITOS";
							}
						}else {
							dir="PRODUCTO/" + cond.getPlan()+"/"+cond.getLinea();
						}
						
						String pathCondicionado = "tmpPeticiones/"+ dir;
				
						try {
												
							RecibeCondicionadoService.INSTANCE.actualizarCondicionado(new File (pathCondicionado),
																						cond.getPlan() + "",
																						cond.getLinea() + "");
							

							int correcto = objService.actualizarCondicionadoDescargado(	cond.getPlan(), cond.getLinea(),
																					cond.getFcliente(), (cond.getFServidor()));

							// A display line is added only when the update returns 1. Other values
							// add nothing, but the commit still runs.
							if(correcto == 1) {
								listaCondicionadosActualizadosPlanLinea.add( cond.getPlan()+"  -  "+ cond.getLinea() +"  -  "+
										     FechaUtils.changeStringDateFormat(cond.getFcliente().substring(0, 10), "yyyy-MM-dd", "dd/MM/yyyy")+"  -  "+
										     FechaUtils.changeStringDateFormat(cond.getFServidor().substring(0, 10), "yyyy-MM-dd", "dd/MM/yyyy"));							
							}		
							
							TransactionManager.INSTANCE.commit();
							
						} catch (Exception e) {
							TransactionManager.INSTANCE.rollback();
							LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo(),e);
							listaCondicionadosActualizadosPlanLinea.add( "ERROR EN  :" +cond.getPlan()+"  -  "+ cond.getLinea());
						}
					}
					

	 				
					//Si no quedan condicionados pendientes de actualizar en el TAS
					//borramos este aviso del array cacheado de avisos.
					List<Condicionado> listaCondicionadosAct = objService.obtenerCondicPdtesAct();
					if (listaCondicionadosAct == null ) {
	 				
	 					DashboardService dashboardService = new DashboardService();
	 					dashboardService.eliminarAvisosActivos("ACTUALIZACIÓN", "Condicionado pendiente de actualizar");
	 					MainApp.avisos.clear();
	 					MainApp.avisos.addAll(dashboardService.obtenerAvisos());
	 					TransactionManager.INSTANCE.commit();
					}
					
	 				}
				// The results popup is requested after both the error reply and the success reply.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						dashboardController.showPopupVerCondicionadosActualizados();
					}
				});
	 			
			}catch(Exception e) {

				// An exception from the service call or the post-update steps is logged. The
				// message popups are then closed on the FX thread instead of opening the results
				// popup.
				LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo(),e);
				e.printStackTrace();
				Platform.runLater(() -> dashboardController.cerrarMensajesAviso());
			}
		//Si no hay condicionados seleccionados para actualizar	
		}else{
				//Mostramos el mensaje de error en PANTALLA
				Platform.runLater(() -> {
					// Reached when no pending condicionado matches any selected id. The warning
					// appears in this popup.
					lblError.setText("Es necesario seleccionar algún elemento");
					lblError.setVisible(true);
				});
		}
    }
    

}
