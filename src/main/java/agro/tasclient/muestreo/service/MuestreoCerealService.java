/*
 * Declares a public service class that has no fields, constructors or methods of its own.
 */
package agro.tasclient.muestreo.service;

public class MuestreoCerealService {

}
