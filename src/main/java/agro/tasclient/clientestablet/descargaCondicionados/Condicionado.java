package agro.tasclient.clientestablet.descargaCondicionados;

/**
 * Condicionado (plan, línea y fechas) que se pide actualizar; es el mismo objeto que el de la
 * descarga de documentos.
 */
public class Condicionado extends agro.tasclient.clientestablet.descargaDocumentos.Condicionado {
}
