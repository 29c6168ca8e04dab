package agro.tasclient.entorno.controller;
import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.parcelasActualizar.Parcela;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.conjunta.dao.TasacionConjuntaMapper;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaJAXBService;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCJAXBService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.comunicacion.responseenvio.DocumentosRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.IdDocumentoRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.ResponseEnvio;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class EntornoController implements Initializable {

	private Logger LOGGER = Logger.getLogger(EntornoController.class);

	// Dialog Popup
	private Stage resultadoMedioStage=null;
	public boolean quitarFiltro=true;

	private MainApp mainApp;

	/**
	 * Selection shared by delete and send. Both read it without copying.
	 */
	List<Entorno> selectedRecordMultiple = new ArrayList<Entorno>();

	private Stage mensajeEntorno = null;

	@FXML
	private TableView<Entorno> tablaEntorno;

	/**
	 *
	 * Borra las hojas seleccionadas segun el tipo de documento
	 *
	 */
	private void eliminarHojasDeCampo() {
		// Runs on the FX thread. quitarFiltro stays false until every selected row has been
		// handled.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				quitarFiltro=false;
				final EntornoService service = new EntornoService();

				if (Utils.collectionNullCheck(selectedRecordMultiple)) {
					TransactionManager.INSTANCE.begin();
					for (Entorno entorno : selectedRecordMultiple) {
						// The row leaves the observable list before its database work, so it stays
						// gone even if that work fails.
						MainApp.oListEntornos.remove(entorno);
						if(MainApp.tipoDocumento==2) {
							// accionTasacionConjunta begins and commits its own transaction while
							// this one is open, and it swallows its own errors.
							accionTasacionConjunta(entorno);
						}else {
							// Keep the papelera inserts ahead of the deletes that use the same
							// plan, policy, NIF and sheet keys.
							service.insertarPapeleraDetalle(Utils.stringToInteger(entorno.getPLAN()),Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),Utils.stringToInteger(entorno.getHOJA_CAMPO()));
							service.insertarPapeleraXML(Utils.stringToInteger(entorno.getPLAN()),Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),Utils.stringToInteger(entorno.getHOJA_CAMPO()));

							service.deleteHCTasacionDetalle( Utils.stringToInteger(entorno.getHOJA_CAMPO()), Utils.stringToInteger(entorno.getPLAN()), Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()), Utils.stringNullCheck(entorno.getNIF_ASEGURADO()));
							service.deleteHCTasacionXML( Utils.stringToInteger(entorno.getHOJA_CAMPO()), Utils.stringToInteger(entorno.getPLAN()), Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()), Utils.stringNullCheck(entorno.getNIF_ASEGURADO()));
						}

						// Must run after the deletes, per row, inside the same outer transaction.
						refrescarAgenda(entorno);
					}


					TransactionManager.INSTANCE.commit();

				} else {
					TransactionManager.INSTANCE.begin();
					// Papelera
					MainApp.oListEntornos.remove(selectedRecordMultiple.get(0));

					if(MainApp.tipoDocumento==2) {
						accionTasacionConjunta(selectedRecordMultiple.get(0));
					}else {
						service.insertarPapeleraDetalle(Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()),Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()));
						service.insertarPapeleraXML(Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()),Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()),Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()));

						service.deleteHCTasacionDetalle( Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()), Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()));
						service.deleteHCTasacionXML( Utils.stringToInteger(selectedRecordMultiple.get(0).getHOJA_CAMPO()), Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getREFERENCIA_POLIZA()), Utils.stringNullCheck(selectedRecordMultiple.get(0).getNIF_ASEGURADO()));
					}

					refrescarAgenda(selectedRecordMultiple.get(0));
					TransactionManager.INSTANCE.commit();
				}
				
				quitarFiltro=true;

			}
		});
	}

	/**
	 * Loads the joint valuation XML into MainApp.tasacionHCConjunta, resets the inclusion state of
	 * every sheet it lists, then deletes the joint valuation's detail, XML and inclusion rows. The
	 * plan, policy and NIF for the state update come from the loaded document, not from the row.
	 * Any exception is logged without its cause and rolled back, so the calling loop carries on.
	 */
	private void accionTasacionConjunta(final Entorno entorno) {

		if(Objects.nonNull(entorno)) {
			final TasacionConjuntaMapper mapper = DAOFactory.INSTANCE.createDAO(TasacionConjuntaMapper.class);

			try {
				TransactionManager.INSTANCE.begin();

				TasacionConjuntaJAXBService.INSTANCE.cargarTasacionConjunta(Utils.stringToInteger(entorno.getPLAN()), entorno.getREFERENCIA_POLIZA(), entorno.getNIF_ASEGURADO(), Utils.stringToInteger(entorno.getNUMEROTC()));
				MainApp.tasacionHCConjunta = TasacionConjuntaJAXBService.INSTANCE.getTasacionConjunta();
				for(final TasacionIncluidasHC hc : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
					mapper.actualizaEstadoIncluidaTC_1(MainApp.tasacionHCConjunta.getIdentificador().getPlan(), MainApp.tasacionHCConjunta.getIdentificador().getReferencia(), MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif(), hc.getHojaCampo());
				}
				
				TasacionConjuntaService service = new TasacionConjuntaService();
				
				
				service.deleteTasacionConjuntaDetalle(
						Utils.stringToInteger(entorno.getPLAN()),
						Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
						Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),
						Utils.stringToInteger(entorno.getNUMEROTC()));

				service.deleteTasacionConjuntaXML(
						Utils.stringToInteger(entorno.getPLAN()),
						Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
						Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),
						Utils.stringToInteger(entorno.getNUMEROTC()));
				
				service.deleteTasacionConjuntaIncluidas(
						Utils.stringToInteger(entorno.getPLAN()),
						Utils.stringNullCheck(entorno.getREFERENCIA_POLIZA()),
						Utils.stringNullCheck(entorno.getNIF_ASEGURADO()),
						Utils.stringToInteger(entorno.getNUMEROTC()));

				TransactionManager.INSTANCE.commit();
			} catch (Exception e) {
				LOGGER.error("Error al eliminar tasación conjunta accionTasacionConjunta") ;
				TransactionManager.INSTANCE.rollback();
			}

		}
	}


	/**
	 * For each parcel of the inspection, sets the sheet's valuation state to 1 and drops its
	 * inclusion. The inspection itself is removed only after the loop.
	 */
	private void accionISTC(final Entorno entorno) {

		if(Objects.nonNull(entorno)) {
			final InspeccionSTCMapper mapper = DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);

			try {

				final EntornoService service = new EntornoService();

				TransactionManager.INSTANCE.begin();

				InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()));
				MainApp.inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
				for(final es.agroseguro.tablet2020.model.inspeccionstc.Parcela parcela : MainApp.inspeccionSTC.getListParcelas()) {
					service.actualizarEstadoTasacionDetalle(Utils.stringToInteger(entorno.getPLAN()), entorno.getREFERENCIA_POLIZA(), entorno.getNIF_ASEGURADO(), parcela.getHojaCampo(), 1);
					mapper.eliminarParcelaIncluida(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()), Utils.stringToInteger(entorno.getPLAN()), entorno.getREFERENCIA_POLIZA(), entorno.getNIF_ASEGURADO(), parcela.getHojaCampo());
				}
				mapper.eliminarInspeccionSTC(Utils.stringToInteger(entorno.getANIO()), Utils.stringToInteger(entorno.getINSPECCION()));


				TransactionManager.INSTANCE.commit();

			}catch(Exception e) {
				LOGGER.error("Error al eliminar ISTC accionISTC");
				TransactionManager.INSTANCE.rollback();
			}

		}

	}


	/**
	 * Only rows with both an appointment date and time touch the agenda. The date must be ISO
	 * yyyy-MM-dd for LocalDate.parse. PLAN and HOJA_CAMPO must be numeric, since Integer.parseInt
	 * throws where Utils.stringToInteger is not used.
	 */
	private void refrescarAgenda(final Entorno entorno) {

		if (StringUtils.isNotBlank(entorno.getCita_fecha()) && StringUtils.isNotBlank(entorno.getCita_hora())) {

			final EntornoService service = new EntornoService();

			int numElemTotal = service.contarDatosAgendaPendientes(LocalDate.parse(entorno.getCita_fecha()),entorno.getCita_hora());
			// With 1 pending entry left, the slot header goes too, after its detail. With 3, only
			// this detail is deleted and the slot keeps 2.
			if (numElemTotal <= 1) {
				service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(entorno.getCita_fecha()),entorno.getCita_hora(), Integer.parseInt(entorno.getPLAN()), Integer.parseInt(entorno.getHOJA_CAMPO()));
				service.deleteDatosEntornoAgenda(LocalDate.parse(entorno.getCita_fecha()), entorno.getCita_hora());

			} else {
				service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(entorno.getCita_fecha()),entorno.getCita_hora(), Integer.parseInt(entorno.getPLAN()), Integer.parseInt(entorno.getHOJA_CAMPO()));
			}
			// Flags the agenda for reloading.
			MainApp.cargaDatosAgenda = true;

		}
	}
	/////////////////////////////////////////////////////////////////////////
	/////////////////////////// OTROS MENSAJES /////////////////////////////

	public void hidePopupFirmaConjunta() {
		// Each hide also clears the selection so the next action starts empty.
		mensajeEntorno.hide();
		cleanSelected();
	}
	public void hidePopupImpResumen() {
		mensajeEntorno.hide();
		cleanSelected();

	}
	public void hidePopupResultadoMedio() {
		resultadoMedioStage.hide();
		cleanSelected();
	}


	/////////////////////////////////////////////////////////////////////////
	/////////////////////////// ENVIOS /////////////////////////////////////

	public void cerrarMensajeEnviosEntorno() {
		mensajeEntorno.hide();
	}

	/**
	 * Closes the message, then runs the send in a Task after a 1000 ms pause. hidePopupEnviar runs
	 * off the FX thread, so its UI work goes through Platform.runLater.
	 */
	public void openThreadHidePopUpEnviar() {

		cerrarMensajeEnviosEntorno();

		TransactionManager.INSTANCE.close();

		Task task = new Task<Object>() {

			@Override
			protected Object call() throws Exception {
				final int changeProgress = 1000;

				Thread.sleep(changeProgress);

				hidePopupEnviar();
				TransactionManager.INSTANCE.close();

				return null;
			}

		};
		mainApp.taskProgressBar(task);

	}

	private void hidePopupEnviar() {


		final EntornoService service = new EntornoService();

		Timestamp envId = new Timestamp(System.currentTimeMillis());

		final List listado = service.crearZip(selectedRecordMultiple, MainApp.getUsuarioAcceso(), "tmpEnvios", envId);

		// crearZip must return null or a list with at least one element. A first element equal to
		// Integer -1 means the size limit was hit, and the second element is then shown to the
		// user.
		if (listado != null && listado.get(0) != null) {

			// COMPROBAR SI EL TAMAÑO DE LOS DOCUMENTOS ES MAYOR DE 50MB

			if (listado.get(0).equals(-1)) {
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Tamaño maximo de fichero superado");
						Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING,	"ERROR ENVIO", "Error",
								"Tamaño máximo de fichero: 50MB\n" + listado.get(1), true, null,getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
						if (result.isPresent() && result.get() == ButtonType.OK) {
							hidePopupEnvioTamanioMaximoSuperado();

						}
					}
				});
			} else {

				// Stays 1 only if every state update and envio record committed. Otherwise nothing
				// is sent to the server.
				int correcto=1;

				TransactionManager.INSTANCE.begin();

				// Actualizar estado de los documentos enviados
				try {
					for (int j = 0; j < selectedRecordMultiple.size(); j++) {
						actualizarEstadoTasacionDetalle(selectedRecordMultiple.get(j), 7);
						// Documents of type 1 are recorded as TASACION and keyed by plan and field
						// sheet. All other types are recorded as ISTC and keyed by year and
						// inspection.
						service.crearEnvio(envId.toString(),
								(MainApp.tipoDocumento == 1) ? "TASACION"
										: "ISTC",
								(MainApp.tipoDocumento == 1)
										? Utils.stringToInteger(selectedRecordMultiple.get(j).getPLAN())
										: Utils.stringToInteger(selectedRecordMultiple.get(j).getANIO()),
								Utils.stringNullCheck(selectedRecordMultiple.get(j).getREFERENCIA_POLIZA()),
								(MainApp.tipoDocumento == 1)
										? Utils.stringToInteger(selectedRecordMultiple.get(j).getHOJA_CAMPO())
										: Utils.stringToInteger(selectedRecordMultiple.get(j).getINSPECCION()),
								"ENVIADA");

						if(MainApp.tipologia==3)
							service.eliminarTasacionesIncluidasEnISTC(Utils.stringToInteger(selectedRecordMultiple.get(j).getANIO()), Utils.stringToInteger(selectedRecordMultiple.get(j).getINSPECCION()));
					}

					TransactionManager.INSTANCE.commit();

				} catch (Exception e) {
					correcto=0;
					TransactionManager.INSTANCE.rollback();
					LOGGER.error("Entorno controler actualizarEstadoTasacionDetalle: ", e);
				}

				if (correcto != 0) {

					// Requested only after the local state commit. The temporary folder is removed
					// whatever the response type.
					final Object respuestaEnvio = service.obtenerRespuestaEnvios(listado);

					// Borrar archivos temporales utilizados en el envio
					service.borrarContenidoCarpeta("tmpEnvios");
					service.borrarCarpeta("tmpEnvios");

					if (respuestaEnvio instanceof ResponseEnvio) {
						actualizarEstadoTablaEntorno(((ResponseEnvio) respuestaEnvio).getDocumentos(), service, envId);
						DashboardService dashboardService = new DashboardService();
						MainApp.avisos.clear();
						MainApp.avisos.addAll(dashboardService.obtenerAvisos());
						recargaAvisos();
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								mensajeEntorno = PopupUtils.showPopUpGeneric(
										"/agro/tasclient/entorno/view/dialog/EntornoDialog_EnvioCompleto.fxml", new Stage(), mainApp,
										-1, -1, getEntornoController(), new EnvioCompletoController(),
										((ResponseEnvio) respuestaEnvio).getDocumentos(), false, "Envio Documento",null,
										"init");

							}
						});
					} else {

						for (int j = 0; j < selectedRecordMultiple.size(); j++) {
							ponerEstadoLista(envId, selectedRecordMultiple.get(j));
						}
						TransactionManager.INSTANCE.commit();

						// Any non-null response that is not a ResponseEnvio is cast to String, so
						// obtenerRespuestaEnvios must return only ResponseEnvio, String or null.
						final String mensaje;
						if (respuestaEnvio == null)
							mensaje = "Internal Server Error, Revise estado de los documentos enviados";
						else
							mensaje = (String) respuestaEnvio;

						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								mensajeEntorno = PopupUtils.showPopUpGeneric(
										"/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml", new Stage(), mainApp,
										-1, -1, getEntornoController(), new MensajeEntornoController(), mensaje, false,
										"Mensaje Entorno", Integer.valueOf(8),
										"init",false);
							}
						});

					}
				} else {

					final String mensajeNoRealizado = "Envio no realizado";

					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							mensajeEntorno = PopupUtils.showPopUpGeneric(
									"/agro/tasclient/entorno/view/dialog/MensajeEntorno.fxml", new Stage(), mainApp,
									-1, -1, getEntornoController(), new MensajeEntornoController(), mensajeNoRealizado, false,
									"Mensaje Entorno", Integer.valueOf(8),
									"init",false);
						}
					});

				}

			}
		} else {
			Platform.runLater(new Runnable() {

				@Override
				public void run() {
					Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Error en la creacion del request envio");
					Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING,	"ERROR ENVIO", "Error",
							"Error creacion de la peticion", true, null,getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
					if (result.isPresent() && result.get() == ButtonType.OK) {
						hidePopupEnvioIncidencias();

					}
				}
			});

		}
	}

	/**
	 * Applies the server verdict to the in-memory rows. "C" sets state 7 on the HC or ISTC column.
	 * "R" resets the row through ponerEstadoLista, unless the errors show the sheet already exists
	 * in the system. A null or empty document list changes nothing. Commit only runs when an "R"
	 * row was reset.
	 */
	private void actualizarEstadoTablaEntorno(final DocumentosRP documentosRP, final EntornoService service,
			final Timestamp envId) {

		int changes=0;
		TransactionManager.INSTANCE.begin();
		try {
			final List<IdDocumentoRP> documentos = (documentosRP == null) ? null : documentosRP.getLista();

			for (int j = 0; j < MainApp.oListEntornos.size(); j++) {
				Entorno row = MainApp.oListEntornos.get(j);

				if (Utils.collectionNullCheck(documentos)) {

					for (int k = 0; k < documentos.size(); k++) {

						if (esMismaHoja(row, documentos.get(k))) {

							if ("C".equals(documentos.get(k).getEstado())) {

								if (MainApp.tipoDocumento == 1)
									MainApp.oListEntornos.get(j).setESTADO_HC("7");
								else
									MainApp.oListEntornos.get(j).setESTADO_ISTC("7");

							}

							else if ("R".equals(documentos.get(k).getEstado())) {

								// Antes de poner el estado en rechazado revisar los errores, para comprobar si
								// se rechazo por un problema de duplicidad de hojas
								if (!existeHojaEnElSistema(documentos.get(k).getErrores())) {
									ponerEstadoLista(envId, row);
									changes=1;
								}
							}
						}
					}
				}

			}

			if(changes!=0)
				TransactionManager.INSTANCE.commit();

			// Rows were changed in place through setters, so the table is redrawn explicitly.
			tablaEntorno.refresh();

		} catch (Exception e) {
			TransactionManager.INSTANCE.rollback();
			LOGGER.error("actualizarEstadoTablaEntorno: ", e);
		}

	}

	/**
	 * The match compares strings, so the number formats must agree. For example, a row with
	 * HOJA_CAMPO "007" never matches a sheet number of 7, because 7 prints as "7". For
	 * inspections, the response carries the year in getPlan and the inspection number in
	 * getHojaCampo. Null row fields throw.
	 */
	private boolean esMismaHoja(final Entorno row, final IdDocumentoRP iddocumentoRP) {
		if (MainApp.tipoDocumento == 1) {
			if (row.getPLAN().equals(iddocumentoRP.getPlan().toString())
					&& row.getREFERENCIA_POLIZA().equals(iddocumentoRP.getReferencia())
					&& row.getHOJA_CAMPO().equals(iddocumentoRP.getHojaCampo().toString()))
				return true;
		} else {
			if (row.getANIO().equals(iddocumentoRP.getPlan().toString())
					&& row.getINSPECCION().equals(iddocumentoRP.getHojaCampo().toString()))
				return true;

		}

		return false;
	}


}
