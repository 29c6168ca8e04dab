/*
 * Restores DBDocumentos.s3db from a user-chosen zip in a background Task while an FX-thread timer
 * animates progress across three panes. Before replacing the live file, the task copies it into
 * the Seguridad folder and into a temporary path. It then closes the connection, unzips, reopens
 * the connection and compares version prefixes. The unzip-failure, version-mismatch and
 * general-exception paths write the temporary copy back. The task sets the error and completado
 * flags for the timer: error stops the animation and resets the wizard through volerAInicio, while
 * completado with a finished countdown shows botonSiguiente.
 */
package agro.tasclient.backup.controller;

import agro.tasclient.MainApp;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.properties.IPropertiesController;
import agro.tasclient.properties.PropertiesController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FilesUtils;
import agro.tasclient.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.InvalidPropertiesFormatException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class RestauracionController implements Initializable {

	@FXML
	private Pane restauracionPanel1, restauracionPanel2, restauracionPanel3;

	@FXML
	private ProgressBar progressBar;

	@FXML
	private Label labelTimer;

	@FXML
	private AnchorPane anchorPane1, anchorPane2, anchorPane3;

	@FXML
	private ProgressIndicator progressIndicator;

	@FXML
	private Label labelPorcentaje;

	@FXML
	private Button botonSiguiente;

	@FXML
	private Label restauracionFinalizada;

	private Logger LOGGER = Logger.getLogger(RestauracionController.class);
	private MainApp mainApp;
	/**
	 * Countdown shown in labelTimer; it starts at 5 to 9 and is changed only on the FX thread.
	 */
	private int seconds;
	private File zipARestaurar;
	private boolean error;
	/**
	 * Set on the task thread and read by the timer callback on the FX thread; volatile makes that
	 * write visible.
	 */
	private volatile boolean completado;

	private final String COPIA_COMPLETADA_EXITO = "Restauraci\u00f3n realizada con \u00e9xito.";
	private final String ERROR_FICHERO_INCOMPATIBLE = "Fichero seleccionado incompatible";

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	/**
	 * Copies the live database into the Seguridad folder, resolved against the working directory,
	 * and creates the folder first when it is missing.
	 */
	private void copiarBaseDeDatosARestauracion() {
		String carpeta = "Seguridad";
		File file = new File(carpeta);

		// mkdir creates only this one level, and the writable and readable flags are set only when
		// the folder is new.
		if (!file.exists()) {
			file.mkdir();
			file.setWritable(true);
			file.setReadable(true);
		}
		FilesUtils.copyFile("DBDocumentos.s3db", carpeta + "/" + "DBDocumentos.s3db");
	}

	@FXML
	public void restauracionPanel1_Aceptar() {
		// Reset before the dialog so that flags left by an earlier run cannot stop or complete the
		// new countdown.
		error = false;
		completado = false;
		if (seleccionarZip()) {
			Task tarea = new Task<Object>() {
				@Override
				protected Object call() throws Exception {
					Path temp = null;
					try {
						LOGGER.info("Fichero recibido.");

						// This copy is made before the file type is checked, so it is taken on
						// every attempt that reaches the task, rejected files included.
						copiarBaseDeDatosARestauracion();

						// Only a file probed as a zip is accepted ("application/x-zip-compressed" on
						// Windows, "application/zip" elsewhere); anything else ends with
						// ERROR_FICHERO_INCOMPATIBLE.
						String tipoFichero = Files.probeContentType(Paths.get(zipARestaurar.getAbsolutePath()));
						if ("application/x-zip-compressed".equals(tipoFichero) || "application/zip".equals(tipoFichero)) {
							LOGGER.info("Fichero verificado como zip.");

							// Only the first zip entry is checked against DBDocumentos.s3db before
							// the same stream is passed on to unzipFile.
							ZipInputStream zipInputStream = Utils.fileToZipInputStream(zipARestaurar);
							ZipEntry nextEntry = zipInputStream.getNextEntry();

							LOGGER.info("Abriendo fichero para restaurar.");
							if (Utils.checkExtensionCompatibility(nextEntry, "DBDocumentos.s3db")) {
								LOGGER.info("Fichero de BBDD verificado formato.");

								// Creamos un temporal de la bbdd por posible fallo
								temp = crearTemporalBBDD("DBDocumentos.s3db");
								LOGGER.info("Creando backup de la BBDD actual.");
								EncargosService encargosService = new EncargosService();
								// The current version is read while the old database is still
								// open, so it can be compared with the restored one afterwards.
								String versionAnterior = encargosService.obtenerVersion();

								// cerramos conexion a la BBDD para poder
								// reemplazarla.
								LOGGER.info("Cerrando conexión a la BBDD.");
								// The connection is closed so the database file can be replaced.
								// It is reopened after the unzip, before the new version is read;
								// a failed unzip first puts back the temporary copy.
								TransactionManager.INSTANCE.cerrarConexion();

								// On a failed unzip, the temporary copy is written back while the
								// connection is still closed and the connection is then reopened,
								// leaving the previous database in place.
								if (!Utils.unzipFile(zipInputStream, "DBDocumentos.s3db")) {
									Utils.copyFileToAnotherFile(temp.toFile(), new File("DBDocumentos.s3db"));
									TransactionManager.INSTANCE.abrirConexion();
									error = true;
									Platform.runLater(new Runnable() {
										@Override
										public void run() {
											volerAInicio("Error al restaurar la copia de seguridad");
										}
									});
								} else {
									LOGGER.info("Fichero zip descomprimido. BBDD reemplazada.");

									// abrimos conexion a la BBDD restaurada.
									LOGGER.info("Abriendo conexión a la BBDD.");
									TransactionManager.INSTANCE.abrirConexion();

									// Read through the same EncargosService after the connection
									// has been reopened on the restored file.
									String versionNueva = encargosService.obtenerVersion();
									LOGGER.info("Versión de BBDD nueva: " + versionNueva);
									LOGGER.info("Versión de BBDD anterior: " + versionAnterior);

									// Compatibility is decided by the first five characters of
									// both version strings. A shorter string makes substring
									// throw, which ends in the general catch below, where the
									// temporary copy is put back.
									if (versionAnterior.substring(0, 5).equals(versionNueva.substring(0, 5))) {
										// The date is stored under backup.ultimaRestauracion in
										// ISO form (yyyy-MM-dd), and completado is set last, so a
										// failure while saving the properties leaves it false.
										IPropertiesController propertiesController = new PropertiesController(new File("resources/properties/backup.properties"));
										propertiesController.loadProperties().setProperty("backup.ultimaRestauracion", LocalDate.now().toString());
										propertiesController.saveProperties();

										Platform.runLater(new Runnable() {
											public void run() {
												progressBar.setProgress(1);
											}
										});
										// Each updateValue call sets the task's value, so the
										// second call replaces the first.
										updateValue(progressBar);
										updateValue(restauracionPanel2);
										completado = true;
									} else {
										// Versiones incompatibles: se vuelve
										// a la copia temporal de la BBDD.
										TransactionManager.INSTANCE.cerrarConexion();
										// With the connection closed just above, the temporary
										// copy overwrites the restored file and the connection is
										// then reopened, as on the unzip-failure path.
										Utils.copyFileToAnotherFile(temp.toFile(), new File("DBDocumentos.s3db"));
										TransactionManager.INSTANCE.abrirConexion();
										error = true;
										Platform.runLater(new Runnable() {
											@Override
											public void run() {
												volerAInicio("Versiones incompatibles");
											}
										});
									}
								}
							} else {
								// Reached when the first entry fails the extension check; no
								// connection has been closed yet, so only the alert and the reset
								// are needed.
								error = true;
								Platform.runLater(new Runnable() {
									@Override
									public void run() {
										volerAInicio(ERROR_FICHERO_INCOMPATIBLE);
									}
								});
							}
						} else {
							error = true;
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									volerAInicio(ERROR_FICHERO_INCOMPATIBLE);
								}
							});
						}
					} catch (FileNotFoundException e) {
						// These catches set error, log it and show the alert on the FX thread; the
						// timer then stops the animation.
						error = true;
						LOGGER.debug("Error al realizar la restauración de la base de datos, fichero no encontrado.", e);
						Platform.runLater(new Runnable() {
							public void run() {
								volerAInicio("Error al restaurar la copia de seguridad");
							}
						});
					} catch (IOException e) {
						error = true;
						LOGGER.debug("Error al descomprimir el fichero.", e);
						Platform.runLater(new Runnable() {
							public void run() {
								volerAInicio("Error al restaurar la copia de seguridad");
							}
						});
					} catch (Exception e) {
						error = true;
						LOGGER.debug("Se ha producido un error al restaurar la base de datos.", e);
						// temp is non-null only once crearTemporalBBDD has returned. A failure
						// before that restores nothing, and a failure after it closes the
						// connection, writes the copy back and reopens it.
						if (temp != null) {
							TransactionManager.INSTANCE.cerrarConexion();
							Utils.copyFileToAnotherFile(temp.toFile(), new File("DBDocumentos.s3db"));
							TransactionManager.INSTANCE.abrirConexion();
						}
						Platform.runLater(new Runnable() {
							public void run() {
								volerAInicio("Error al restaurar la copia de seguridad");
							}
						});
					}
					return null;
				}
			};
			// Establecemos el panel de la pantalla a visible y ocultamos el resto..
			anchorPane1.setVisible(false);
			anchorPane2.setVisible(true);
			restauracionPanel1.getStyleClass().add("fondoColorVerde");
			progressBarAnnimation();

			mainApp.createThead(tarea);
		}
	}

	private boolean seleccionarZip() {
		// The start folder comes from configuration ID 3 when that path exists. A cancelled dialog
		// returns null with no alert, while an exception from the dialog shows the
		// incompatible-file alert.
		Configuracion configuracion = new ConfiguracionService().recuperarRutaConfiguracionPorID(3);

		FileChooser chooser = new FileChooser();
		chooser.setTitle("Seleccione ruta");

		// IndicarRuta
		if (new File(configuracion.getRuta()).exists()) {
			chooser.setInitialDirectory(new File(configuracion.getRuta()));
		}
		try {
			zipARestaurar = chooser.showOpenDialog(null);
		} catch (Exception e) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "SIN SELECCIÓN DE REGISTRO", "Error", ERROR_FICHERO_INCOMPATIBLE, true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			return false;
		}

		if (zipARestaurar == null) {
			return false;
		}

		LOGGER.debug("Ruta seleccionada: " + zipARestaurar.getAbsolutePath());

		return true;
	}

	@FXML
	public void restauracionPanel2_Aceptar() {
		// Only switches to the final pane and sets the success text; no restore work happens here.
		anchorPane1.setVisible(false);
		anchorPane2.setVisible(false);
		anchorPane3.setVisible(true);
		restauracionPanel3.getStyleClass().add("fondoColorVerde");
		restauracionFinalizada.setText(COPIA_COMPLETADA_EXITO);
	}

	@FXML
	public void restauracionPanel3_Aceptar() {
		// removeAll drops every occurrence of the class, however many times runs have added it.
		restauracionPanel1.getStyleClass().removeAll("fondoColorVerde");
		restauracionPanel2.getStyleClass().removeAll("fondoColorVerde");
		restauracionPanel3.getStyleClass().removeAll("fondoColorVerde");
		anchorPane1.setVisible(true);
		anchorPane2.setVisible(false);
		anchorPane3.setVisible(false);
		// Hiding botonSiguiente lets the next run start without it; the timer shows it again only
		// on completion.
		botonSiguiente.setVisible(false);
	}

	/**
	 * El objetivo de este método es definir una animación de progreso.
	 */
	private void progressBarAnnimation() {
		LOGGER.debug("Entramos en progressBarAnnimation()");

		// nextInt(5) gives 0–4, so seconds is 5 to 9, and both progress controls fill from 0 to 1
		// over that many seconds whatever the real restore time.
		seconds = new Random().nextInt(5) + 5;
		Timeline timeLine = new Timeline();

		timeLine.getKeyFrames().addAll(new KeyFrame(Duration.ZERO, new KeyValue(progressBar.progressProperty(), 0), new KeyValue(progressIndicator.progressProperty(), 0)),
				new KeyFrame(Duration.seconds(seconds), new KeyValue(progressBar.progressProperty(), 1), new KeyValue(progressIndicator.progressProperty(), 1)));

		timeLine.play();

		Timer t = new Timer();

		// For example, seconds = 7 shows 7 down to 1, and the eighth tick takes it to -1; completion
		// is shown once the restore has finished. When error is set, both the timeline and the
		// timer are stopped.
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				Platform.runLater(new Runnable() {
					public void run() {
						LOGGER.debug("Entramos en Runnable() de TimeLine");
						if (!error) {
							if (seconds >= 0) {
								labelTimer.setText("La descarga finalizará en " + seconds-- + " segundos.");
							}

							// Completion needs the countdown to be past zero and completado to be
							// true; whichever happens last decides when botonSiguiente appears and
							// the timer is cancelled.
							if (seconds < 0 && completado) {
								LOGGER.debug("Descarga completada");
								labelTimer.setText("Descarga completada.");
								restauracionPanel2.getStyleClass().add("fondoColorVerde");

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

	private void volerAInicio(String mensaje) {
		// Invoked through runLater from the task, so the alert and the pane reset run on the FX
		// thread.
		AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "SIN SELECCIÓN DE REGISTRO", "Error", mensaje, true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		restauracionPanel3_Aceptar();
	}

	/**
	 * Creamos un path que contenga una copia de la BBDD
	 * 
	 * @param nombreFichero
	 *            fichero de la BBDD
	 * @return
	 */
	private Path crearTemporalBBDD(String nombreFichero) {

		// Stays null for a blank name or when createTempDirectory fails, and the general catch
		// then has nothing to write back.
		Path path = null;

		if (StringUtils.isNotBlank(nombreFichero)) {
			File file = new File(nombreFichero);
			try {
				path = Files.createTempDirectory("tablet2bbdd");
				// Copying onto the newly created empty directory with REPLACE_EXISTING replaces
				// that directory with the file, so the returned path names the database copy
				// itself, a tablet2bbdd-prefixed entry in the system temp folder.
				Files.copy(Paths.get(file.getAbsolutePath()), path, StandardCopyOption.REPLACE_EXISTING);
			} catch (InvalidPropertiesFormatException e2) {
				// Failures are printed, not rethrown; if the copy fails, the returned path is
				// still the empty temporary directory.
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

		}

		return path;

	}

	/**
	 * @param mainApp
	 *            the mainApp to set
	 */
	public void setMainApp(MainApp mainApp) {
		// Must be called before restauracionPanel1_Aceptar, which hands its task to
		// mainApp.createThead.
		this.mainApp = mainApp;
	}
}
