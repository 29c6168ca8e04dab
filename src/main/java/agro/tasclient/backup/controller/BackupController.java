/*
 * Drives a three-pane backup wizard. The user picks a save location, and a background Task
 * compresses DBDocumentos.s3db there and records the date in backup.properties while a timed
 * animation shows progress. The task sets the error and completado flags, and a timer callback on
 * the FX thread reads them. Error stops the animation, while completado together with a finished
 * countdown shows botonSiguiente. After that, mostrarPanel3 shows the zip path and
 * backupPanel3_Aceptar returns to the first pane, as volerAInicio also does after an error.
 */
package agro.tasclient.backup.controller;

import agro.tasclient.MainApp;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.properties.IPropertiesController;
import agro.tasclient.properties.PropertiesController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Utils;

import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javafx.util.Duration;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class BackupController implements Initializable {
	@FXML
	private Pane backupPanel1, backupPanel2, backupPanel3;

	@FXML
	private ProgressBar progressBar;

	@FXML
	private ProgressIndicator progressIndicator;

	@FXML
	private Button botonSiguiente;

	@FXML
	private Label labelTimer, copiaFinalizada;

	@FXML
	private AnchorPane anchorPane1, anchorPane2, anchorPane3;

	/**
	 * Countdown shown in labelTimer; it is set to 5–9 when the animation starts and decremented
	 * only on the FX thread.
	 */
	private int seconds;
	private boolean error;
	/**
	 * Written by the background task and read by the timer callback on the FX thread; volatile
	 * makes the task's write visible there.
	 */
	private volatile boolean completado;

	private File directorioAGuardar;

	private final String COPIA_COMPLETADA_EXITO = "La copia de seguridad ha sido realizada con éxito en: ";
	private final String ERROR_FICHERO_INCOMPATIBLE = "Fichero seleccionado incompatible";
	
	private Logger LOGGER = Logger.getLogger(BackupController.class);
	private MainApp mainApp;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	@FXML
	public void backupPanel1_Aceptar() throws InterruptedException {
		// Both flags are reset before the dialog so that an earlier run's outcome cannot stop or
		// complete the new countdown.
		error = false;
		completado = false;
		if (seleccionarUbicacion()) {
			Task tarea = new Task<Object>() {
				@Override
				protected Object call() throws Exception {
					try {
						// Si la copia es correcta avanzamos de panel
						if (Utils.compressFile(new File("DBDocumentos.s3db"), directorioAGuardar.getAbsolutePath(), directorioAGuardar.getName())) {
							// The bar is set to full through runLater because call() runs off the
							// FX thread.
							Platform.runLater(new Runnable() {
								public void run() {
									progressBar.setProgress(1);
								}
							});
							updateValue(progressBar);
							updateValue(backupPanel2);

							// The date is saved under backup.ultimaCopiaSeguridad in ISO form
							// (yyyy-MM-dd), and completado is set only after saveProperties
							// returns, so a failure there ends in the catch instead.
							IPropertiesController propertiesController = new PropertiesController(new File("resources/properties/backup.properties"));
							propertiesController.loadProperties().setProperty("backup.ultimaCopiaSeguridad", LocalDate.now().toString());
							propertiesController.saveProperties();
							completado = true;
						} else {
							LOGGER.debug("Error al realizar la copia de seguridad.");
							error = true;
							
							Platform.runLater(new Runnable() {
								public void run() {
									volerAInicio("Error al realizar la copia de seguridad");
								}
							});
						}
					} catch (Exception e) {
						// An exception sets error, logs it and shows the alert on the FX thread;
						// the timer stops the animation.
						error = true;
						LOGGER.debug("Error al realizar la copia de seguridad", e);
						Platform.runLater(new Runnable() {
							public void run() {
								volerAInicio("Error al realizar la copia de seguridad");
							}
						});
					}
					return null;
				}
			};
			// Establecemos el panel de la pantalla a visible y ocultamos el resto..
			anchorPane1.setVisible(false);
			backupPanel1.getStyleClass().add("fondoColorVerde");
			anchorPane2.setVisible(true);
			anchorPane3.setVisible(false);
			// The animation starts before the task is handed over, so the countdown length does
			// not depend on how long compression takes.
			progressBarAnnimation();

			// mainApp is set only through setMainApp, so it must be non-null by the time a backup
			// starts.
			mainApp.createThead(tarea);
		}
	}

	private boolean seleccionarUbicacion() {
		// The route from configuration ID 3 becomes the starting folder when that path exists;
		// otherwise the chooser opens at its default.
		Configuracion configuracion = new ConfiguracionService().recuperarRutaConfiguracionPorID(3);

		FileChooser chooser = new FileChooser();
		chooser.setTitle("Seleccione ruta");

		// IndicarRuta
		if (new File(configuracion.getRuta()).exists()) {
			chooser.setInitialDirectory(new File(configuracion.getRuta()));
		}
		try {
			directorioAGuardar = chooser.showSaveDialog(null);
		} catch (Exception e) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "SIN SELECCIÓN DE REGISTRO", "Error", ERROR_FICHERO_INCOMPATIBLE, true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			return false;
		}

		// A cancelled dialog returns null and ends the flow with no alert, unlike an exception
		// from the dialog.
		if (directorioAGuardar == null) {
			return false;
		}
		LOGGER.debug("Ruta seleccionada: " + directorioAGuardar.getAbsolutePath());

		return true;
	}

	private void progressBarAnnimation() {
		// nextInt(5) yields 0–4, so the animation lasts 5 to 9 seconds; with 7, both progress
		// controls go from 0 to 1 over 7 seconds.
		seconds = new Random().nextInt(5) + 5;
		Timeline timeLine = new Timeline();

		timeLine.getKeyFrames().addAll(new KeyFrame(Duration.ZERO, new KeyValue(progressBar.progressProperty(), 0), new KeyValue(progressIndicator.progressProperty(), 0)),
				new KeyFrame(Duration.seconds(seconds), new KeyValue(progressBar.progressProperty(), 1), new KeyValue(progressIndicator.progressProperty(), 1)));

		timeLine.play();

		Timer t = new Timer();

		// Ticks every 1000 ms starting now. The label shows the value and then decrements it, so
		// seconds = 5 shows 5 down to 1, and the sixth tick drops it to -1; completion is shown
		// once the backup has finished.
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				Platform.runLater(new Runnable() {
					public void run() {
						if (!error) {
							if (seconds >= 0) {
								labelTimer.setText("La descarga finalizará en " + seconds-- + " segundos.");
							}

							// This needs both conditions. If the backup finishes early, the label
							// waits for the countdown. If it finishes late, the timer keeps
							// ticking until completado turns true.
							if (seconds < 0 && completado) {
								LOGGER.debug("Descarga completada");
								labelTimer.setText("Descarga completada.");
								backupPanel2.getStyleClass().add("fondoColorVerde");

								botonSiguiente.setVisible(true);
								t.cancel();
								t.purge();
							}
						} else {
							// Si ha habido error paramos el progressBar
							LOGGER.debug("Paramos timeLine");
							timeLine.stop();
							t.cancel();
							t.purge();
						}
					}
				});
			};
		}, 0, 1000);
	}

	@FXML
	public void mostrarPanel3() {
		anchorPane1.setVisible(false);
		anchorPane2.setVisible(false);
		backupPanel3.getStyleClass().add("fondoColorVerde");
		anchorPane3.setVisible(true);
		botonSiguiente.setVisible(false);
		// removeExtension drops the chosen name's extension before .zip is appended; for example,
		// copias/datos.bak is shown as copias/datos.zip.
		copiaFinalizada.setText(COPIA_COMPLETADA_EXITO + FilenameUtils.removeExtension(directorioAGuardar.getAbsolutePath()) + ".zip");
	}

	@FXML
	public void backupPanel3_Aceptar() {
		// Undoes the style classes and pane visibility set during a run so that the wizard can
		// start again from the first pane.
		backupPanel1.getStyleClass().remove("fondoColorVerde");
		backupPanel2.getStyleClass().remove("fondoColorVerde");
		backupPanel3.getStyleClass().remove("fondoColorVerde");
		anchorPane1.setVisible(true);
		anchorPane2.setVisible(false);
		anchorPane3.setVisible(false);
	}

	private void volerAInicio(String mensaje) {
			// Called through runLater from the task, so the alert and the pane reset run on the FX
			// thread.
			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "SIN SELECCIÓN DE REGISTRO", "Error", mensaje, true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			backupPanel3_Aceptar();
	}

	/**
	 * @param mainApp
	 *            the mainApp to set
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
}
