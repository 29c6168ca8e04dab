/*
 * Marker type with no members; implementing it makes a class Serializable.
 */
package agro.tasclient.hojaCampo.model;

import java.io.Serializable;

public interface Documento extends Serializable  {

}
