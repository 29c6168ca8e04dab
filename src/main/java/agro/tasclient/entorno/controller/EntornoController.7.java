package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.controller.HojaCampoFirmaConjuntaController;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.model.datosperitacion.CapacidadProductiva;
import es.agroseguro.tablet2020.model.datosperitacion.CodReduccion;
import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;
import es.agroseguro.tablet2020.model.datosperitacion.EstadoFenologico;
import es.agroseguro.tablet2020.model.datosperitacion.FechaRecoleccion;
import es.agroseguro.tablet2020.model.datosperitacion.FechaSiembraTrasplante;
import es.agroseguro.tablet2020.model.datosperitacion.Floracion;
import es.agroseguro.tablet2020.model.datosperitacion.IndicadorDO;
import es.agroseguro.tablet2020.model.datosperitacion.Marco;
import es.agroseguro.tablet2020.model.datosperitacion.MinIndem;
import es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidadesM2;
import es.agroseguro.tablet2020.model.datosperitacion.POcupacion;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaRecolectada;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaSuperficie;
import es.agroseguro.tablet2020.model.datosperitacion.Polinizador;
import es.agroseguro.tablet2020.model.datosperitacion.PorcentajeMinIndem;
import es.agroseguro.tablet2020.model.datosperitacion.SistemaAlmacen;
import es.agroseguro.tablet2020.model.datosperitacion.ValorAsegurable;
import es.agroseguro.tablet2020.model.datosperitacion.VarPolinizador;
import es.agroseguro.tablet2020.model.predocumento.Asegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalesAsegurados;
import es.agroseguro.tablet2020.model.predocumento.Cosecha;
import es.agroseguro.tablet2020.model.predocumento.Expediente;
import es.agroseguro.tablet2020.model.predocumento.ReferContratacion;
import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.CondicionadoRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales;
import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionalesExcel;
import es.agroseguro.tablet2020.model.tasacionhc.DocumentosAdjuntos;
import es.agroseguro.tablet2020.model.tasacionhc.Encargos;
import es.agroseguro.tablet2020.model.tasacionhc.EspecieCausante;
import es.agroseguro.tablet2020.model.tasacionhc.Firma;
import es.agroseguro.tablet2020.model.tasacionhc.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.MuestroElegido;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.ResultadoPeritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.Siniestros;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionesAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tipostablet2020.Ambito;
import es.agroseguro.tipostablet2020.Croquis;
import es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico;
import es.agroseguro.tipostablet2020.DatoAdicionalNumerico;
import es.agroseguro.tipostablet2020.DatosContacto;
import es.agroseguro.tipostablet2020.Direccion;
import es.agroseguro.tipostablet2020.MarcaImpresion;
import es.agroseguro.tipostablet2020.SIGPAC;
import java.math.BigDecimal;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.TableView;
import javafx.scene.layout.VBox;
import org.apache.log4j.Logger;

/**
 * Controller for the entorno table. It builds a blank TasacionHC in the shared MainApp state and
 * opens the joint signature screen for the chosen rows.
 */
public class EntornoController implements Initializable {

	private Logger LOGGER = Logger.getLogger(EntornoController.class);
	private MainApp mainApp;
	/**
	 * These are the rows that will be sent to the joint signature screen. The list is created once
	 * per controller and is filled from the table when it is empty.
	 */
	private ObservableList<Entorno> itemsSelected = FXCollections.observableArrayList();

	@FXML
	private TableView<Entorno> tablaEntorno;

	/*
	 * función que se invoca para crear una nueva tasacionHC
	 * si existia alguna eliminara los datos existentes y creara uno nuevo
	 */
	public void crearNuevaTasacionHC(){

			// This replaces the shared static TasacionHC, so every reader of MainApp.tasacionHC
			// sees the new blank object from here on. Nothing from the previous one is reused.
			MainApp.tasacionHC = new TasacionHC();
			
			MainApp.tasacionHC.setIdentificador(new Identificador());
			MainApp.tasacionHC.getIdentificador().setHojaCampo(null);
			MainApp.tasacionHC.getIdentificador().setPlan(null);
			MainApp.tasacionHC.getIdentificador().setReferencia(null);
			MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(null);
			
			MainApp.tasacionHC.setCabecera(new Cabecera());
			MainApp.tasacionHC.getCabecera().setReferContratacion(new ReferContratacion());
			MainApp.tasacionHC.getCabecera().getReferContratacion().setCooperativa("");
			// Control digits start at 0 and text fields at "", so these fields hold a value from
			// the start. Fields set to null stay without a value until they are filled in.
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlColectivo(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlColectivoExtension(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlExtension(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setDigitoControlReferencia(0);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaEntradaVigorC(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaEntradaVigorE(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaEntradaVigorP(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setFechaPago(null);
			MainApp.tasacionHC.getCabecera().getReferContratacion().setModulo("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setModuloExtension("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setReferenciaColectivo("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setReferenciaColectivoExtension("");
			MainApp.tasacionHC.getCabecera().getReferContratacion().setReferenciaExtension("");
			
			MainApp.tasacionHC.getCabecera().setAsegurado(new Asegurado());
			MainApp.tasacionHC.getCabecera().getAsegurado().setDatosContacto(new DatosContacto());
			MainApp.tasacionHC.getCabecera().getAsegurado().setDireccion(new Direccion());
			MainApp.tasacionHC.getCabecera().getAsegurado().getDatosContacto().setTelefonoMovil(0);
			MainApp.tasacionHC.getCabecera().getAsegurado().getDatosContacto().setEmail("");
			MainApp.tasacionHC.getCabecera().getAsegurado().setNif("");
			MainApp.tasacionHC.getCabecera().setExpedienteArchivo(new Expediente());
			MainApp.tasacionHC.getCabecera().setVersion(null);
			MainApp.tasacionHC.getCabecera().setLinea(null);
			MainApp.tasacionHC.getCabecera().setTipodocumento(null);
			// Visit numbering starts at 1 for a newly created field sheet.
			MainApp.tasacionHC.getCabecera().setNumeroVisita(1);
			MainApp.tasacionHC.getCabecera().setEsHojaCampoCopiaCrear("S");
			MainApp.tasacionHC.getCabecera().setFechaTasacion(null);
			MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(0);
			MainApp.tasacionHC.getCabecera().setModelo(0);
			MainApp.tasacionHC.getCabecera().setPredocumentoModificado("N");
			MainApp.tasacionHC.getCabecera().setModoPeritacion("I");
			
			MainApp.tasacionHC.setParcelaReal(new es.agroseguro.tablet2020.model.tasacionhc.Parcela());
			MainApp.tasacionHC.getParcelaReal().setCosecha(new Cosecha());
			MainApp.tasacionHC.getParcelaReal().getCosecha().setCapitalesAsegurados(new CapitalesAsegurados());
			// The new field sheet starts with exactly one CapitalAsegurado, so code that reads the
			// first insured capital finds an entry instead of an empty list.
			MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().add(new CapitalAsegurado());
			MainApp.tasacionHC.getParcelaReal().setHoja(null);
			MainApp.tasacionHC.getParcelaReal().setNombreParcela(null);
			MainApp.tasacionHC.getParcelaReal().setParcela(null);
			MainApp.tasacionHC.getParcelaReal().setPenalizar(null);
			MainApp.tasacionHC.getParcelaReal().setSIGPAC(new SIGPAC());
			MainApp.tasacionHC.getParcelaReal().setUbicacion(new Ambito());
			
			MainApp.tasacionHC.setEncargos(new Encargos());
			MainApp.tasacionHC.setSiniestros(new Siniestros());
			MainApp.tasacionHC.setTasacionesanteriores(new TasacionesAnteriores());
			
			MainApp.tasacionHC.setPeritacion(new Peritacion());
			MainApp.tasacionHC.getPeritacion().setDatosVariablesPeritacion(new DatosPeritacion());
			MainApp.tasacionHC.getPeritacion().setEspecieCausante(new EspecieCausante());
			MainApp.tasacionHC.getPeritacion().setMuestroElegido(new MuestroElegido());
			MainApp.tasacionHC.getPeritacion().setResultadoPeritacion(new ResultadoPeritacion());
			MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
			
			MainApp.tasacionHC.setCondicionadoRiesgos(new CondicionadoRiesgos());
			MainApp.tasacionHC.setCroquisMuestreo(new Croquis());
			// The sampling sketch is created empty, while the parcel sketch stays null until
			// something sets it.
			MainApp.tasacionHC.setCroquisParcela(null);
			
			MainApp.tasacionHC.setDatosAdicionales(new DatosAdicionales());
			MainApp.tasacionHC.getDatosAdicionales().setDato1(new DatoAdicionalNumerico());
			MainApp.tasacionHC.getDatosAdicionales().setDato2(new DatoAdicionalNumerico());
			MainApp.tasacionHC.getDatosAdicionales().setDato3(new DatoAdicionalAlfaNumerico());
			MainApp.tasacionHC.getDatosAdicionales().setDato4(new DatoAdicionalAlfaNumerico());
			
			MainApp.tasacionHC.setDatosAdicionalesExcel(new DatosAdicionalesExcel());
			MainApp.tasacionHC.getDatosAdicionalesExcel().setCompartido(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setDesUtt(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFechaFinGarantias(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFechaRecepcionParcela(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFechaRecepcionSini(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setFrutosCaidos(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setNombreMediador(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setNombresPeritosAsignados(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setNombreTomador(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setOpcionHelada(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setOpfh(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setPersonasContacto(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setRendimientoMaxLimitado(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setSiniestrosAnteriores(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setTelefonosContacto(null);
			MainApp.tasacionHC.getDatosAdicionalesExcel().setUtt(null);
			
			MainApp.tasacionHC.setDocumentosAdjuntos(new DocumentosAdjuntos());	
			MainApp.tasacionHC.setFirma(new Firma());
			// A new sheet starts with print mark N, dated today with no time part, and with
			// "Asegurado" as the default signer. Contact fields start as "" and 0.
			MainApp.tasacionHC.getFirma().setMarcaImpresion(MarcaImpresion.N);
			MainApp.tasacionHC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
			MainApp.tasacionHC.getFirma().setFirmante("Asegurado");
			MainApp.tasacionHC.getFirma().setMailAsegurado("");
			MainApp.tasacionHC.getFirma().setNombreFirmante("");
			MainApp.tasacionHC.getFirma().setNifFirma("");
			MainApp.tasacionHC.getFirma().setMovilAsegurado(0);
			MainApp.tasacionHC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
			MainApp.tasacionHC.getFirma().setMovilAseguradoConfirmacion(0);
			MainApp.tasacionHC.getFirma().setMailAseguradoConfirmacion("");
			
			// Asegura que existen los datos variables y la superficie real antes de inicializarlos
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() == null) {
				MainApp.tasacionHC.getPeritacion().setDatosVariablesPeritacion(new DatosPeritacion());
			}
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() == null) {
				MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setSuperficieReal(new ParcelaSuperficie());
			}
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(BigDecimal.ZERO);
			
			/*** Arrancar vacio ***/
			Marco marco = new Marco();
			// new BigDecimal(0.0) gives unscaled value 0 with scale 0, which is equal to
			// BigDecimal.ZERO. Every BigDecimal default below starts at that same zero.
			marco.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMarcoPlantacion1(marco);
			marco = new Marco();
			marco.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMarcoPlantacion2(marco);
			EstadoFenologico fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoSiniestro1(fenologico);	
			fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoSiniestro2(fenologico);	
			
			fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoVisita1(fenologico);	
			fenologico= new EstadoFenologico();
			fenologico.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setEstadoFenologicoVisita2(fenologico);		
			
			// A fresh ParcelaSuperficie with value 0 is set as the real surface. After this line
			// it is the object that getSuperficieReal() returns.
			ParcelaSuperficie superficie= new ParcelaSuperficie();
			superficie.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setSuperficieReal(superficie);				
			CapacidadProductiva productiva= new CapacidadProductiva();
			productiva.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setCapacidadProductiva(productiva);	
			ParcelaRecolectada recolectada=new ParcelaRecolectada();
			recolectada.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setParcelaRecolectada(recolectada);	
			
			CodReduccion reduccion= new CodReduccion();
			reduccion.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setCodReduccion(reduccion);	
			IndicadorDO indicadorDO= new IndicadorDO();
			// The DO indicator starts as "N", unlike the other text values below, which start as
			// "".
			indicadorDO.setValor("N");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setIndicadorDO(indicadorDO);	
			NumeroUnidadesM2 unidadesM2= new NumeroUnidadesM2();
			// The unit counts are long values, so they start at 0L. The linear and square metre
			// values start at int 0.
			unidadesM2.setValor(0L);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setNumUnidM2(unidadesM2);		
			es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidades unidades= new es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidades();
			unidades.setValor(0L);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setNumUnidReales(unidades);	
			es.agroseguro.tablet2020.model.datosperitacion.MetrosLineales lineales= new es.agroseguro.tablet2020.model.datosperitacion.MetrosLineales();
			lineales.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMetReales(lineales);	
			es.agroseguro.tablet2020.model.datosperitacion.MetrosCuadrados cuadrados=new es.agroseguro.tablet2020.model.datosperitacion.MetrosCuadrados();
			cuadrados.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setM2Reales(cuadrados);		
            
			// The harvest and sowing or transplant dates start with a null value inside a non-null
			// wrapper. Code that reads them gets the wrapper but must allow for a null date.
			FechaRecoleccion recoleccion=new FechaRecoleccion();
			recoleccion.setValor(null);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setFecRecol(recoleccion);
			FechaSiembraTrasplante trasplante= new FechaSiembraTrasplante();
			trasplante.setValor(null);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setFecSiemTrasp(trasplante);
			SistemaAlmacen almacen=new SistemaAlmacen();
			almacen.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setSistemaAlmacen(almacen);	
			Floracion floracion=new Floracion();
			floracion.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setFloracion(floracion);
			Polinizador polinizador = new Polinizador();
			polinizador.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setPolinizador(polinizador);
			VarPolinizador varPolinizador=new VarPolinizador();
			varPolinizador.setValor("");
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setVarPolinizador(varPolinizador);	
			POcupacion ocupacion=new POcupacion();
			ocupacion.setValor(new BigDecimal(0));			
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setPOcupacion(ocupacion);			
			ValorAsegurable asegurable=new ValorAsegurable();
			asegurable.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setValorAsegurable(asegurable);
			PorcentajeMinIndem porcentajeMinIndem=new PorcentajeMinIndem();
			porcentajeMinIndem.setValor(new BigDecimal(0.0));
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setPMinIndAseg(porcentajeMinIndem);
			MinIndem minIndem=new MinIndem();
			minIndem.setValor(0);
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setMinimoIndemnizable(minIndem);
			
			
			//Muestreo
			MainApp.tasacionHC.setMuestreo(new Muestreo());		
			
		
			//parcela de la contratación
			MainApp.tasacionHC.setParcelaContratacion(null);


	}	
	
	
	@FXML
	private void accionFirmaConjunta() {
		try {
			FXMLLoader oLoader = new FXMLLoader();
			oLoader.setLocation(MainApp.class
					.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_FirmaConjunta.fxml"));
			// Observaciones a borrar
			MainApp.oListObservaciones.clear();
			MainApp.oListObservacionesAutomaticas.clear();
			MainApp.oListObservacionesValidaciones.clear();
			MainApp.oListObservacionesCombos.clear();
			// The central panel is emptied first so that only the joint signature view is shown
			// after addAll.
			mainApp.getRootController().panelCentral.getChildren().clear();
			// load() must run before getController() below, because the controller only exists
			// once the FXML is loaded. If loading fails, the central panel has already been
			// emptied and stays empty, and the exception is only logged by the catch below.
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) oLoader.load());
			HojaCampoFirmaConjuntaController oController = (HojaCampoFirmaConjuntaController) oLoader.getController();
			// Si no tiene seleccionado nada, recorremos y cogemos
			if (itemsSelected.size() == 0) {
				for (int i = 0; i < tablaEntorno.getItems().size(); i++) {
					// Only rows whose ESTADO_HC is the string "4" and whose seleccionar flag is
					// set are taken for the joint signature.
					if (tablaEntorno.getItems().get(i).getESTADO_HC().equals("4")) {
						if (tablaEntorno.getItems().get(i).isSeleccionar()) {
							itemsSelected.add(tablaEntorno.getItems().get(i));
						}
					}
				}
			}
			// mainApp is handed over before init, so it is already set on the controller when init
			// runs with the selected rows.
			oController.setMainApp(mainApp);
			oController.init(itemsSelected, nifAseguradosIguales());

		} catch (Exception e) {
			// The log line names this class and the failing method, and the stack trace is printed
			// as well. The error does not reach the caller.
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName() + ", m\u00e9todo: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

}
