/*
 * Fills the main appraisal's expert list from the persisted profile experts, once, the first time
 * that list is empty. loadPeritos builds one Perito for type "1" and one for type "2" from the
 * active experts and stores them at positions 0 and 1 of the Peritos in MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.comun;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.Perito;
import es.agroseguro.tablet2020.model.tasacionhc.Peritos;

import java.util.List;

import org.apache.log4j.Logger;

public class Cargador {
    private Logger LOGGER = Logger.getLogger(Cargador.class);

    public Cargador(){
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"Constructor sin argumentos");
    }

    public void loadPeritos(){
        try {
            // A non-null Peritos means the list was already loaded, so later calls change nothing.
            if (MainApp.tasacionHC.getPeritacion().getPeritos() == null) {
                List<agro.tasclient.perfil.model.Perito> peritosPersistencia = new PerfilService().obtenerPeritos();
                MainApp.tasacionHC.getPeritacion().setPeritos(new Peritos());
                // Each active expert of a type overwrites all five fields of that type's slot, so
                // with duplicates only the last one in the list remains; types other than "1" and
                // "2" are ignored.
                Perito perito1 = new Perito();
                Perito perito2 = new Perito();
                for (agro.tasclient.perfil.model.Perito perito : peritosPersistencia) {
                    // Solo se tienen en cuenta los peritos que no están de baja
                    if(perito.getfBaja()==null) {
                        if (perito.getTipo().equals("1")) {
                            perito1.setCodigo(Integer.valueOf(perito.getCodPerito()));
                            perito1.setDigito(perito.getDcPerito().intValue());
                            perito1.setNif(perito.getNif());
                            perito1.setNombrePerito(perito.getNombreApellidos());
                            perito1.setFirma(perito.getFirma());
                        } else if (perito.getTipo().equals("2")) {
                            perito2.setCodigo(Integer.valueOf(perito.getCodPerito()));
                            perito2.setDigito(perito.getDcPerito().intValue());
                            perito2.setNif(perito.getNif());
                            perito2.setNombrePerito(perito.getNombreApellidos());
                            perito2.setFirma(perito.getFirma());
                        }
                    }
                }
                // perito1 is added at index 0 even when it is empty because no active type-1
                // expert exists; perito2 is added only when some type-2 expert set its code.
                MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().add(0, perito1);
                if (perito2.getCodigo() != null) {
                    MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().add(1, perito2);
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a null type, code or check digit, is only logged and printed,
            // and the caller gets no sign of it.
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName() + ", m\u00e9todo: " + Utils.getNombreMetodo());
            ex.printStackTrace();
        }
    }
}
