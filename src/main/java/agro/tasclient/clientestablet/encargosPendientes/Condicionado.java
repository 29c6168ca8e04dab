package agro.tasclient.clientestablet.encargosPendientes;

/**
 * Condicionado (plan, línea y fechas) que acompaña la consulta de encargos pendientes; es el mismo
 * objeto que el de la descarga de documentos.
 */
public class Condicionado extends agro.tasclient.clientestablet.descargaDocumentos.Condicionado {
}
