/*
 * Service layer between the dashboard and its MyBatis mappers, which it gets from DAOFactory each
 * time it needs one. Read methods replace a null count or row with 0 or a zeroed
 * EncargosDashboard, while list reads pass the mapper result through unchanged. Writes run between
 * TransactionManager begin and commit. insertarDatosUltimaConexionDesdeXML tallies a web-service
 * EncargosPendientes response into a new snapshot, then clears the stored snapshot and writes the
 * new one along with its warning updates. crearParcelasPendientesTMP and
 * actualizarEstadoTasacionesDetalle rebuild the temporary parcel keys and mark the matching
 * tasación details.
 */
package agro.tasclient.dashboard.service;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.dashboard.dao.DashboardMapper;
import agro.tasclient.dashboard.model.EncargosDashboard;
import agro.tasclient.dashboard.model.ParcelasPendientesTMP;
import agro.tasclient.encargos.dao.EncargosMapper;
import agro.tasclient.utils.FechaUtils;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargoPendiente;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Parcela;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class DashboardService {

  static Logger logger = Logger.getLogger(DashboardService.class);

  private DashboardMapper getDao() {
    return DAOFactory.INSTANCE.createDAO(DashboardMapper.class);
  }
  
  private EncargosMapper getDaoEncargos() {
    return DAOFactory.INSTANCE.createDAO(EncargosMapper.class);
  }

  /**
   * Zeroes every count and surface and leaves instante null, so the increments in
   * insertarDatosUltimaConexionDesdeXML can unbox the fields without null checks.
   */
  public EncargosDashboard inicializarEncargosDashboard() {
    EncargosDashboard encargo = new EncargosDashboard();
    encargo.setDocumentos_aceptar(0);
    encargo.setDocumentos_descargar(0);
    encargo.setEncargos_aceptar(0);
    encargo.setEncargos_descargar(0);
    encargo.setIndividuales_aceptar(0);
    encargo.setIndividuales_descargar(0);
    encargo.setInstante(null);
    encargo.setSuperficie_aceptar(0d);
    encargo.setSuperficie_descargar(0d);
    return encargo;
  }

  /**
   * When the mapper finds no stored snapshot, a zeroed one is returned instead, so callers never
   * get null from here.
   */
  public EncargosDashboard obtenerDatosEncargosDashboard() {
    EncargosDashboard resultado = getDao().obtenerDatosEncargosDashboard();
    if (resultado == null) {
      resultado = inicializarEncargosDashboard();
    }
    return resultado;
  }

  public Integer obtenerNumDocumentosAbiertosNuevos(Integer estado, String esCompartido) {
    Integer resultado = getDao().obtenerNumDocumentosAbiertosNuevos(estado, esCompartido);
    if (resultado == null) {
      resultado = 0;
    }
    return resultado;
  }

  public Integer obtenerNumDocumentosPendientes(String esCompartido) {
    Integer resultado = getDao().obtenerNumDocumentosPendientes(esCompartido);
    if (resultado == null) {
      resultado = 0;
    }
    return resultado;
  }

  /**
   * Runs in its own transaction, separate from the insert that crearDetalleUltimaConexion commits
   * afterwards.
   */
  public void borrarTablaUltimaConexion() {
    TransactionManager.INSTANCE.begin();
    getDao().borrarTablaUltimaConexion();
    TransactionManager.INSTANCE.commit();
  }

  /**
   * Inserts the snapshot and refreshes warnings in one transaction. The encargo must have
   * encargos_aceptar set, because that value is unboxed for the comparison; a zeroed instance
   * meets this.
   */
  public void crearDetalleUltimaConexion(EncargosDashboard encargo) {
    TransactionManager.INSTANCE.begin();
    getDao().crearDetalleUltimaConexion(encargo);
    //Borrar los avisos activos anteriores de nuevos encargos por aceptar/rechazar
    getDao().eliminarAvisosActivos("ENCARGOS", "Nuevos encargos por aceptar/rechazar");
    // Only when something awaits acceptance are the EncargosMapper warnings with code 4 removed
    // and its instant for code 4 replaced by the current time. That instant is formatted day first
    // as dd/MM/yyyy HH:mm:ss, unlike the snapshot's instante.
    if (encargo.getEncargos_aceptar() > 0) {
      //Borrar los avisos activos en encargos anteriores
      getDaoEncargos().eliminarAvisosActivos(4);
      //Se actualiza el timestamp de la ultima actualizacion de 'aceptar encargos'
      getDaoEncargos().insertOrReplaceInstante(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()), 4);
    }
    TransactionManager.INSTANCE.commit();
  }


  /**
   * Starts from a zeroed snapshot stamped with the current time. A null response leaves every
   * count at 0 but still replaces the stored snapshot. Encargos whose estado is neither Pendiente
   * nor Aceptado count nothing.
   */
  public void insertarDatosUltimaConexionDesdeXML(EncargosPendientes encargosPendientesWS, EncargosDashboard xEncargosDashboard) {
    EncargoPendiente encargoActual;
    Parcela pclaActualEncargo;
    Timestamp ts = new Timestamp(System.currentTimeMillis());
    EncargosDashboard encargo = inicializarEncargosDashboard();
    encargo.setInstante(FechaUtils.TimestampToString(ts, "yyyy-MM-dd HH:mm:ss"));

    boolean tieneParcelasDescarga;
    if (encargosPendientesWS != null) {
      for (int i = 0; i < encargosPendientesWS.getEncargoPendiente().size(); i++) {
        encargoActual = encargosPendientesWS.getEncargoPendiente().get(i);
        // A Pendiente encargo adds one encargo to the aceptar side, plus its totalParcelas as
        // documents and its totalSuperficie as surface.
        if ("Pendiente".equals(encargoActual.getEstado())) {
          encargo.setEncargos_aceptar(encargo.getEncargos_aceptar() + 1);
          encargo.setDocumentos_aceptar(encargo.getDocumentos_aceptar() + encargosPendientesWS.getEncargoPendiente().get(i).getTotalParcelas());
          // The running surface is rounded to two decimals after each addition. For example, 1.2
          // plus 2.346 is 3.546, times 100 is 354.6, which rounds to 355 and gives 3.55.
          encargo.setSuperficie_aceptar((Math.round((encargo.getSuperficie_aceptar() + encargosPendientesWS.getEncargoPendiente().get(i).getTotalSuperficie())*100)/100d));
          // An encargo counts as individual only when exactly one perito is assigned to it.
          if (encargosPendientesWS.getEncargoPendiente().get(i).getPeritosAsignados().getPerito().size() == 1)
            encargo.setIndividuales_aceptar( encargo.getIndividuales_aceptar() +1 );

        } else if ("Aceptado".equals(encargoActual.getEstado())) {

          // For an "Aceptado" encargo, only parcels in "Pdte.Descarga" count, one document each.
          // An encargo without a parcel list counts nothing.
          tieneParcelasDescarga = false;
          for (int j = 0; encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas() != null && j < encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas().getParcela().size(); j++) {
            pclaActualEncargo= encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas().getParcela().get(j);

            if ("Pdte.Descarga".equals(pclaActualEncargo.getEstado())) {
              tieneParcelasDescarga = true;
              encargo.setDocumentos_descargar(encargo.getDocumentos_descargar() +1 );
              encargo.setSuperficie_descargar((Math.round((encargo.getSuperficie_descargar() + pclaActualEncargo.getSuperficie())*100)/100d));
            }
          }
          // An Aceptado encargo adds to encargos_descargar, and to individuales_descargar when it
          // has one perito, only if at least one of its parcels was Pdte.Descarga.
          if (tieneParcelasDescarga) {
            encargo.setEncargos_descargar( encargo.getEncargos_descargar() + 1 );
            if (encargosPendientesWS.getEncargoPendiente().get(i).getPeritosAsignados().getPerito().size() == 1)
              encargo.setIndividuales_descargar( encargo.getIndividuales_descargar() +1 );
          }
        }
      }
    }
    // The stored snapshot is cleared and the new one is inserted, in that order, in two separate
    // transactions.
    borrarTablaUltimaConexion();
    crearDetalleUltimaConexion(encargo);
  }

  public Integer obtenerNumAvisos() {
    Integer resultado = getDao().obtenerNumAvisos();
    if (resultado == null) {
      resultado = 0;
    }
    return resultado;
  }

  /**
   * List reads return the mapper's result as it is, with no substitution for null or empty.
   */
  public  List <String>  obtenerDescriptivoAvisos() {
    return getDao().obtenerDescriptivoAvisos();
  }

  public  List <String>  obtenerAvisos() {
    return getDao().obtenerAvisos();
  }

  public  List <String>  obtenerAvisosDetalle(String descripcionActiva, String descripcionDetallada) {
    return getDao().obtenerAvisosDetalle(descripcionActiva, descripcionDetallada);
  }

  public void eliminarAvisosActivos(String descripcionActiva, String descripcionDetallada) {
    TransactionManager.INSTANCE.begin();
    getDao().eliminarAvisosActivos(descripcionActiva,descripcionDetallada);
    TransactionManager.INSTANCE.commit();
  }

  public void eliminarAvisosDetalle(String descripcionActiva, String descripcionDetallada) {
    TransactionManager.INSTANCE.begin();
    getDao().eliminarAvisosDetalle(descripcionActiva,descripcionDetallada);
    TransactionManager.INSTANCE.commit();
  }

  /**
   * Rebuilds the temporary parcel table in one transaction: the table is emptied, then one row is
   * added per parcel of every encargo, whatever the encargo or parcel estado. The argument must
   * not be null; encargos without a parcel list add no rows.
   */
  public void crearParcelasPendientesTMP(EncargosPendientes encargosPendientesWS) {
    TransactionManager.INSTANCE.begin();
    getDao().borrarTablaParcelasPendientesTMP();
    for (int i = 0; i < encargosPendientesWS.getEncargoPendiente().size(); i++) {
      if(encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas() != null){
        for (int j = 0; j < encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas().getParcela().size(); j++) {
          ParcelasPendientesTMP pclaPendiente = new ParcelasPendientesTMP();
          pclaPendiente.setHoja_campo(encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas().getParcela().get(j).getHojaCampo());
          pclaPendiente.setNif_asegurado(encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas().getParcela().get(j).getNif());
          pclaPendiente.setPlan(encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas().getParcela().get(j).getPlan());
          pclaPendiente.setReferencia_poliza(encargosPendientesWS.getEncargoPendiente().get(i).getListaParcelas().getParcela().get(j).getReferencia());
          getDao().crearParcelasPendientesTMP(pclaPendiente);
        }
      }
    }
    TransactionManager.INSTANCE.commit();
  }

  /**
   * Reads the keys held in the temporary table and sets revisarTasado to S on each matching
   * tasación detail row. A null list starts no transaction; an empty list begins one and closes it
   * without a commit.
   */
  public void actualizarEstadoTasacionesDetalle() {
    //Obtenemos todas las claves de cada parcela de tasaciones
    List<ParcelasPendientesTMP> clavesParcelas =  getDao().getClavesTasacionesDetalle();

    boolean realizarCommit = false;
    if(clavesParcelas != null){
      TransactionManager.INSTANCE.begin();
      for (int i = 0; i < clavesParcelas.size(); i++) {
        getDao().actualizarRevisarTasadoTasacionDetalle("S", clavesParcelas.get(i).getPlan(), clavesParcelas.get(i).getReferencia_poliza(),
            clavesParcelas.get(i).getNif_asegurado(), clavesParcelas.get(i).getHoja_campo());
        realizarCommit = true;
      }
      if(realizarCommit)
        TransactionManager.INSTANCE.commit();
      else
        TransactionManager.INSTANCE.close();
    }
  }

}
