// Stands in for the insurer's model class Avisos.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

import java.util.ArrayList;
import java.util.List;

public class Avisos {
    protected List<Aviso> aviso;
    public List<Aviso> getAviso() { if (aviso == null) aviso = new ArrayList<>(); return aviso; }
}
