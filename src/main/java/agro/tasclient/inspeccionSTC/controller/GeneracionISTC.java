package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.service.CondicionadoService;
import agro.tasclient.configuracion.model.TiposDocumentos;
import agro.tasclient.configuracion.service.TiposDocumentosService;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCService;
import agro.tasclient.inspeccionSTC.util.InspeccionSTCUtil;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.inspeccionstc.Asegurado;
import es.agroseguro.tablet2020.model.inspeccionstc.Cabecera;
import es.agroseguro.tablet2020.model.inspeccionstc.DatosSeguro;
import es.agroseguro.tablet2020.model.inspeccionstc.Firma;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.tasacionhc.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tipostablet2020.DatosContacto;
import es.agroseguro.tipostablet2020.Direccion;

import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Clase gestora del Proceso de Generación de Inspección sin Trabajo de Campo.
 * 
 */
public class GeneracionISTC {

    /** Atributo LOGGER para la traza de mensaje. */
    private Logger LOGGER = Logger.getLogger(GeneracionISTC.class);
    
    /** Control para indicar si es una ISTC nueva o una modificada. */
    public static boolean nuevaISTC = Boolean.FALSE;
    
    /** Atributo inspeccionSTCService para la implementacion de metodos de acceso a las tablas de la aplicacion para Inspeccion sin trabajo de campo. */
    private InspeccionSTCService inspeccionSTCService = null;

    /** Atributo para almacenar el listado de las parcelas que incluira la ISTC. */
    private List<Entorno> listadoParcelas = null;
    
    /** Tasacion de la hoja de campo que se esta procesando. */
    private TasacionHC tasacionHC = null;
    
    /** Atributo servicio para la implementacion de metodos de acceso a las tablas de la aplicacion para perfil. */
    private PerfilService servicioPerfil = new PerfilService();
    
    /**
     * Instantiates a new generación STC.
     *
     * @param listadoParcelas the listado parcelas
     */
    public GeneracionISTC(List<Entorno> listadoParcelas) {
        // Any exception from the steps below is logged and passed on to the caller, since
        // MainApp.inspeccionSTC can be left partly built. A null or empty parcel list fails here and
        // ends the same way.
        try {
            this.listadoParcelas = listadoParcelas;
            
            inspeccionSTCService = new InspeccionSTCService();
            
            // Every crear method writes into this shared object, so it is replaced before any of
            // them runs.
            MainApp.inspeccionSTC = new InspeccionSTC();
            
            // This static flag is shared by all instances and is set before any step can fail, so
            // it is cleared again when generation stops partway.
            GeneracionISTC.nuevaISTC = Boolean.TRUE;
            
            Identificador identificadorTHCVacio = new Identificador();
            // The first parcel supplies the plan, reference and field sheet for the header. The
            // other parcels are only read in crearListadoHojasIncluidas.
            identificadorTHCVacio.setHojaCampo(Integer.parseInt(this.listadoParcelas.get(0).getHOJA_CAMPO()));
            identificadorTHCVacio.setPlan(Integer.parseInt(this.listadoParcelas.get(0).getPLAN()));
            identificadorTHCVacio.setReferencia(this.listadoParcelas.get(0).getREFERENCIA_POLIZA());
            HojaCampoJAXBService.INSTANCE.cargarTasacion(identificadorTHCVacio, "1");
            // crearCabecera reads this first-parcel valuation, and crearListadoHojasIncluidas
            // later overwrites it once per parcel. Those two calls must keep their order, and
            // after construction the field holds the last parcel's valuation.
            this.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
            
            List<Perito> listadoTodosPeritos = servicioPerfil.obtenerPeritosActivos();
            
            // Identificador           
            crearIdentificador(listadoTodosPeritos.stream().filter(p -> p.getTipo().equals("1")).findFirst().orElse(null));
            
            // Cabecera
            crearCabecera();
            
            // Listado de peritos
            crearListadoPeritos(listadoTodosPeritos);
            
            // Listado de hojas incluidas.
            crearListadoHojasIncluidas();
            
            // Firma
            crearFirma();

        } catch (Exception e) {
            LOGGER.error("Error en la generación de ISTC: " + e.getMessage());
            GeneracionISTC.nuevaISTC = Boolean.FALSE;
            throw new IllegalStateException("Error en la generación de ISTC", e);
        }
    }

    /**
     * Crea el identificador de la ISTC.
     *
     * @param perito the perito
     */
    private void crearIdentificador(Perito perito) {
        
        // The number is reserved and stored here, before the rest of the inspection is built, so a
        // failure in a later step still consumes it.
        MainApp.inspeccionSTC.setIdentificador(new es.agroseguro.tablet2020.model.inspeccionstc.Identificador());
        Integer anio = 0;
        Integer ultimoNumero = 0;
        String anioUltimoNumero = inspeccionSTCService.obtenerAnioUltimoNumeroTiposDocumentos();
        
        if (anioUltimoNumero == null) {
            anio = Calendar.getInstance().get(Calendar.YEAR);
            // The first number is the expert code followed by "001" as text. A code of "12" gives
            // 12001. With no tipo "1" expert this line throws, and a code too long for an int
            // makes valueOf throw.
            ultimoNumero = Integer.valueOf(perito.getCodPerito() + "001");
            
            TiposDocumentos tiposDocumento = new TiposDocumentos();
            tiposDocumento.setAno(anio);
            tiposDocumento.setCodigoAgrupacion(5);
            tiposDocumento.setDescriptivo("Inspección sin trabajo de campo");
            tiposDocumento.setNecesitaNumeracion("S");
            tiposDocumento.setTipoDocumento(3);
            tiposDocumento.setUltimoNumero(ultimoNumero);
            
            // If crearTipoDocumento throws, the commit is not reached.
            TransactionManager.INSTANCE.begin();
            TiposDocumentosService tiposDocumentoService = new TiposDocumentosService();
            tiposDocumentoService.crearTipoDocumento(tiposDocumento);
            TransactionManager.INSTANCE.commit();
        } else {
            // The stored value is expected as "year-number". The year is kept as stored, with no
            // check against the current year, and the number is incremented: "... - 12005" gives
            // 12006. A value without "-" throws on the second index.
            String[] anioUltimoNumeroSplit = anioUltimoNumero.split("-");
            anio = Integer.parseInt(anioUltimoNumeroSplit[0].trim());
            ultimoNumero = Integer.parseInt(anioUltimoNumeroSplit[1].trim()) + 1;
        }
        MainApp.inspeccionSTC.getIdentificador().setAnio(anio);
        MainApp.inspeccionSTC.getIdentificador().setInspeccion(ultimoNumero);
        
        // In the first-use branch the row was already created with this number, and this call
        // writes it again. In the other branch it persists the incremented number for the next
        // inspection.
        inspeccionSTCService.insertUpdateUltimoNumero(ultimoNumero);
    }
    
    /**
     * Crea la cabecera de la ISTC.
     */
    private void crearCabecera() {
        Entorno parcela = listadoParcelas.get(0);
        MainApp.inspeccionSTC.setCabecera(new Cabecera());
        MainApp.inspeccionSTC.getCabecera().setVersion(inspeccionSTCService.obtenerVersionAplicacion());
        MainApp.inspeccionSTC.getCabecera().setModelo(100);
        MainApp.inspeccionSTC.getCabecera().setTipoVisita(8);
        // Datos de seguro
        crearDatosSeguro(parcela);
        // Asegurado
        crearAsegurado(parcela);
    }
    
    /**
     * Crea datos seguro.
     *
     * @param parcela the parcela
     */
    private void crearDatosSeguro(Entorno parcela) {
        CondicionadoService condicionadoService = new CondicionadoService();
        
        MainApp.inspeccionSTC.getCabecera().setDatosSeguro(new DatosSeguro());
        
        // LINEA, PLAN and MODULO come from the parcel. The collective and control digits come from
        // the first parcel's valuation.
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setDescriptivoLinea(condicionadoService.getDescripcionLinea(Integer.parseInt(parcela.getLINEA())));
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setDescriptivoModulo(condicionadoService.getDescripcionModulo(parcela.getMODULO(), Integer.parseInt(parcela.getPLAN()), Integer.parseInt(parcela.getLINEA())));
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setDigitoControlColectivo(this.tasacionHC.getCabecera().getReferContratacion().getDigitoControlColectivo());
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setDigitoControlReferencia(this.tasacionHC.getCabecera().getReferContratacion().getDigitoControlReferencia());
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setLinea(Integer.parseInt(parcela.getLINEA()));
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setModulo(parcela.getMODULO());
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setPlan(Integer.parseInt(parcela.getPLAN()));
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setReferencia(parcela.getREFERENCIA_POLIZA());
        MainApp.inspeccionSTC.getCabecera().getDatosSeguro().setReferenciaColectivo(this.tasacionHC.getCabecera().getReferContratacion().getReferenciaColectivo());
    }

    /**
     * Crea asegurado.
     *
     * @param parcela the parcela
     */
    private void crearAsegurado(Entorno parcela) {
        MainApp.inspeccionSTC.getCabecera().setAsegurado(new Asegurado());
        
        MainApp.inspeccionSTC.getCabecera().getAsegurado().setNif(parcela.getNIF_ASEGURADO());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().setNombreAsegurado(parcela.getNOMBRE_ASEGURADO());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().setDatosContacto(new DatosContacto());
        
        // Contact and address data come from the loaded valuation, not from the parcel. A
        // valuation without asegurado or contact data throws here.
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().setEmail(this.tasacionHC.getCabecera().getAsegurado().getDatosContacto().getEmail());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().setTelefonoMovil(this.tasacionHC.getCabecera().getAsegurado().getDatosContacto().getTelefonoMovil());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().setTelefonoFijo(this.tasacionHC.getCabecera().getAsegurado().getDatosContacto().getTelefonoFijo());
        
        MainApp.inspeccionSTC.getCabecera().getAsegurado().setDireccion(new Direccion());
        // Información sobre la dirección.       
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setBloque(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getBloque());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setCp(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getCp());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setEscalera(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getEscalera());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setLocalidad(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getLocalidad());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setNumero(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getNumero());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setPiso(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getPiso());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setProvincia(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getProvincia());
        MainApp.inspeccionSTC.getCabecera().getAsegurado().getDireccion().setVia(this.tasacionHC.getCabecera().getAsegurado().getDireccion().getVia());
    }
    
    /**
     * Crea el listado de peritos para la ISTC.
     *
     * @param listadoTodosPeritos the listado todos peritos
     */
    private void crearListadoPeritos(List<Perito> listadoTodosPeritos) {
        // All active experts are listed, not just the one used for numbering. A null or empty list
        // leaves the list untouched.
        if (Utils.collectionNullCheck(listadoTodosPeritos)) {
            for (int i = 0; i < listadoTodosPeritos.size(); i++) {
                es.agroseguro.tablet2020.model.inspeccionstc.Perito perito = new es.agroseguro.tablet2020.model.inspeccionstc.Perito();
                
                // A non-numeric expert code throws and stops generation.
                perito.setCodigo(Integer.parseInt(listadoTodosPeritos.get(i).getCodPerito()));
                perito.setDigito(listadoTodosPeritos.get(i).getDcPerito() );
                perito.setFirma(listadoTodosPeritos.get(i).getFirma());
                perito.setNif(listadoTodosPeritos.get(i).getNif());
                perito.setNombrePerito(listadoTodosPeritos.get(i).getNombreApellidos());
                // No dedications are carried over.
                perito.getListDedicaciones().clear();
                
                MainApp.inspeccionSTC.getListPeritos().add(perito);
            }
            
        }
    }
    
    /**
     * Crea el listado de hojas de campo para la ISTC.
     */
    private void crearListadoHojasIncluidas() {
        // Each parcel adds its field sheet once, so two parcels on the same sheet add the sheet
        // number only once.
        for (int i = 0; i < listadoParcelas.size(); i++) {
            Integer hojaCampo = Integer.parseInt(listadoParcelas.get(i).getHOJA_CAMPO());
            if (!MainApp.inspeccionSTC.getListHojasIncluidas().contains(hojaCampo)) {
                MainApp.inspeccionSTC.getListHojasIncluidas().add(hojaCampo);
            }
            
            Identificador identificadorTH = new Identificador();
            identificadorTH.setHojaCampo(Integer.parseInt(listadoParcelas.get(i).getHOJA_CAMPO()));
            identificadorTH.setPlan(Integer.parseInt(listadoParcelas.get(i).getPLAN()));
            identificadorTH.setReferencia(listadoParcelas.get(i).getREFERENCIA_POLIZA());
            
            // The valuation is reloaded for each parcel so that crearParcela receives that
            // parcel's own data.
            HojaCampoJAXBService.INSTANCE.cargarTasacion(identificadorTH, "1");
            this.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
            
            crearListadoParcelas(listadoParcelas.get(i));
        }
    }
    
    /**
     * Crea el listado de parcelas que contiene la ISTC.
     *
     * @param parcela the parcela
     */
    private void crearListadoParcelas(Entorno parcela) {
        MainApp.inspeccionSTC.getListParcelas().add(InspeccionSTCUtil.crearParcela(this.tasacionHC, parcela));
    }
    
    /**
     * Crea firma para ISTC.
     */
    private void crearFirma() {
        // This method reads the NIF and name from cabecera.asegurado, so it must run after
        // crearCabecera. The inspection is marked signed and conforme by the insured person, with
        // today's date without time.
        MainApp.inspeccionSTC.setFirma(new Firma());
            
        MainApp.inspeccionSTC.getFirma().setChkFirma("N");
        MainApp.inspeccionSTC.getFirma().setChkMovil("N");
        MainApp.inspeccionSTC.getFirma().setCodigoPeritoConsorcio("");
        MainApp.inspeccionSTC.getFirma().setConforme("S");
        MainApp.inspeccionSTC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
        MainApp.inspeccionSTC.getFirma().setFirmaAsegurado(null);
        MainApp.inspeccionSTC.getFirma().setFirmado("S");
        MainApp.inspeccionSTC.getFirma().setFirmante("Asegurado");
        MainApp.inspeccionSTC.getFirma().setLugar("");
        MainApp.inspeccionSTC.getFirma().setMailAsegurado("");
        MainApp.inspeccionSTC.getFirma().setMailAseguradoConfirmacion("");
        MainApp.inspeccionSTC.getFirma().setMovilAsegurado(null);
        MainApp.inspeccionSTC.getFirma().setMovilAseguradoConfirmacion(0);
        MainApp.inspeccionSTC.getFirma().setNifFirma(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif());
        MainApp.inspeccionSTC.getFirma().setNombreFirmante(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNombreAsegurado());
        MainApp.inspeccionSTC.getFirma().setObservaciones("");
        MainApp.inspeccionSTC.getFirma().setObservacionesNoconforme("");
    }
    
    /**
     * Gets the inspeccion STC service.
     *
     * @return the inspeccion STC service
     */
    public InspeccionSTCService getInspeccionSTCService() {
        return inspeccionSTCService;
    }

    /**
     * Gets the listado parcelas.
     *
     * @return the listadoParcelas
     */
    public List<Entorno> getListadoParcelas() {
        return listadoParcelas;
    }

    /**
     * Sets the inspeccion STC service.
     *
     * @param inspeccionSTCService the inspeccionSTCService to set
     */
    public void setInspeccionSTCService(InspeccionSTCService inspeccionSTCService) {
        this.inspeccionSTCService = inspeccionSTCService;
    }

    /**
     * Sets the listado parcelas.
     *
     * @param listadoParcelas the listadoParcelas to set
     */
    public void setListadoParcelas(List<Entorno> listadoParcelas) {
        // Changing the list after construction does not rebuild the inspection already written to
        // MainApp.inspeccionSTC.
        this.listadoParcelas = listadoParcelas;
    }

    /**
     * Gets the tasacion HC.
     *
     * @return the tasacionHC
     */
    public TasacionHC getTasacionHC() {
        return tasacionHC;
    }

    /**
     * Sets the tasacion HC.
     *
     * @param tasacionHC the tasacionHC to set
     */
    public void setTasacionHC(TasacionHC tasacionHC) {
        this.tasacionHC = tasacionHC;
    }
}
