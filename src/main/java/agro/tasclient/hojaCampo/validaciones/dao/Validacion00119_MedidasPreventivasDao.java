/*
 * Reports in a one-entry map whether any claim has an incident whose description is exactly the
 * preventive-measures text, scanning claims in order and stopping at the first hit.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

public class Validacion00119_MedidasPreventivasDao{

	/**
	 * The flag is held on the instance and reset by getDatos before each scan, so a reused object
	 * never carries an earlier true forward.
	 */
	private boolean medidasPreventivas = false;
    public Object getDatos() {
        HashMap<String, Object> datos = new HashMap<>();

        medidasPreventivas = false;
        putMedidasPreventivas("medidasPreventivas", datos);

        return datos;
    }

    private void putMedidasPreventivas(String key, HashMap<String, Object> datos) {
        try {
        	 if (MainApp.tasacionHC.getSiniestros() != null && Utils.collectionNullCheck(MainApp.tasacionHC.getSiniestros().getSiniestro())) {
        		 for(int i = 0; i < MainApp.tasacionHC.getSiniestros().getSiniestro().size(); i++){
        			 if(MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getIncidencias() != null && Utils.collectionNullCheck(MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getIncidencias().getIncidencia())){
        				 // Needs an exact, case-sensitive match on the description; a null
        				 // description counts as no match.
        				 this.medidasPreventivas = MainApp.tasacionHC.getSiniestros().getSiniestro().get(i).getIncidencias().getIncidencia()
     	     	            			.stream()
     	     	            			.anyMatch(
     	     	            				i1 -> "PARCELA CONTRATADA CON MEDIDAS PREVENTIVAS".equals(i1.getDescriptivo())
     	     	            			);
        				 
        				 // Stopping here keeps a true result; without the break, a later claim
        				 // with incidents but no match would overwrite it with false.
        				 if(this.medidasPreventivas){
        					 break;
        				 }
        			 }
        		 }
        	 }

             // A NullPointerException during the scan skips this put, so callers can receive an
             // empty map.
             datos.put(key, this.medidasPreventivas);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
    }
}
