package agro.tasclient.muestreo.service;

/**
 * Muestreo genérico
 */
public class MuestreoGenericoService {

}
