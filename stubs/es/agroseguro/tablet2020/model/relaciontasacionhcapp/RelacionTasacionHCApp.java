// Stands in for the insurer's model class RelacionTasacionHCApp.
package es.agroseguro.tablet2020.model.relaciontasacionhcapp;

import java.util.ArrayList;
import java.util.List;

public class RelacionTasacionHCApp {
    protected List<IdentificacionHCApp> identificacionHCApp;
    public List<IdentificacionHCApp> getIdentificacionHCApp() { if (identificacionHCApp == null) identificacionHCApp = new ArrayList<>(); return identificacionHCApp; }
}
