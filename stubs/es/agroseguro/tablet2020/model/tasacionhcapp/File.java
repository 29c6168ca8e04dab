// Stand-in for the insurer's model class File (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhcapp;

public class File {
}
