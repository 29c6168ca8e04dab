/*
 * Mapper interface in the sampling DAO package that declares no query methods.
 */
package agro.tasclient.muestreo.dao;

public interface MuestreoGenericoMapper {

}
