/*
 * Empty class with no fields or methods, so it holds no data.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

public class BDDAO {
}
