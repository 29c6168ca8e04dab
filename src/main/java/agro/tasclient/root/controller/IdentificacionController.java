/*
 * Controller for the user login dialog. Accepting hides the popup and checks the credentials on a
 * background Task run by mainApp.taskProgressBar; a 200 response clears the dialog references and
 * calls rootController.logueoPerfil. On failure it resets the access token and the logueo flag,
 * writes a message into identificacionError and shows the popup again on the FX thread. Cancelling
 * hides the shared static popup and background stages and then nulls them. setMainApp and
 * setRootController must both be called before the user accepts.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.root.service.IdentificacionService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

/**
 *
 * Clase controladora de la ventana de identificación, que implementa la lógica
 * de negocio necesaria para la gestión de esta ventana.
 * 
 * 
 */
public class IdentificacionController implements Initializable {

	private Logger LOGGER = Logger.getLogger(IdentificacionController.class);

	private MainApp mainApp;

	@FXML
	private Button aceptarIdentificacion;

	@FXML
	private Button cancelarIdentificacion;

	@FXML
	private JFXTextField identificacionUsuario;

	@FXML
	private JFXPasswordField identifiacionClave;

	@FXML
	private Label identificacionError;

	private RootController rootController;

	@Override
	public void initialize(URL location, ResourceBundle resources) {

	}

	public void init() {
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * Reemite referencia a la propia aplicación
	 * 
	 * @param mainApp
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * Cancelar la ventana de identificacion del usuario
	 */
	public void cancelarIdentificacionUsuario() {
		// Each stage is hidden before its static field is cleared, because the hide call is given
		// the field's current value.
		PopupUtils.hidePopUpGeneric(MainApp.popupStage);
		MainApp.popupStage = null;
		PopupUtils.hidePopUpGeneric(MainApp.fondoStage);
		MainApp.fondoStage = null;
		MainApp.loader_dialog = null;
		MainApp.fondo_dialog = null;
	}

	private void aceptarIdentificacionUsuarioExecution() {
		// Both fields must be non-empty. If either is empty, the else branch reports the error
		// without calling the service.
		if (!identificacionUsuario.getText().equals("") && !identifiacionClave.getText().equals("")) {
			try {
				IdentificacionService service = new IdentificacionService();
				// Only a 200 status goes on to the profile login; the dialog references are
				// cleared first.
				if (service.obtenerIdentificacion(identificacionUsuario.getText(), identifiacionClave.getText(), 0)
						.getStatusCode() == 200) {
					MainApp.loader_dialog = null;
					MainApp.fondo_dialog = null;
					rootController.logueoPerfil();
				}
			} catch (ApiException ex) {
				// This code runs on the Task's worker thread, so the label and popup updates are
				// posted to the FX thread. A code other than 404, 401 or 500 keeps the earlier
				// error text, but it still shows the popup again and resets the session.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						if (ex.getCode() == 404) {
							identificacionError.setText("Petición de servicio no encontrada");
						} else if (ex.getCode() == 401) {
							identificacionError.setText("Usuario / contraseña no encontrados");
						} else if (ex.getCode() == 500) {
							identificacionError.setText("Error interno del servidor");
						}
						MainApp.popupStage.show();
						MainApp.setAccessToken(null);
						MainApp.logueo = false;
					}
				});
			}
		} else {
			// The session reset runs on the worker thread itself; only the UI changes are posted
			// through runLater.
			MainApp.logueo = false;
			MainApp.setAccessToken(null);
			// La ventana se oculta al aceptar; se vuelve a mostrar con el error
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					identificacionError.setText("Datos de acceso incorrectos.");
					MainApp.popupStage.show();
				}
			});
		}
	}

	/**
	 * Aceptar la ventana de identificacion del usuario
	 */
	@FXML
	private void aceptarIdentificacionUsuario() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptarIdentificacionUsuario");
		// Cierro parcialmente conexion base de datos
		TransactionManager.INSTANCE.close();

		// The body runs the login check and then closes the database connection again, whatever
		// the login result.
		Task<Void> tarea = new Task<Void>() {
			@Override
			protected Void call() throws Exception {
				aceptarIdentificacionUsuarioExecution();
				// Cierro parcialmente conexion base de datos
				TransactionManager.INSTANCE.close();
				return null;
			}
		};

		// The popup is hidden before the task starts. The failure paths show it again, and success
		// leaves it hidden.
		MainApp.popupStage.hide();
		mainApp.taskProgressBar(tarea);
	}

	public RootController getRootController() {
		return rootController;
	}

	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}

}
