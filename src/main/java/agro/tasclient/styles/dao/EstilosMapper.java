package agro.tasclient.styles.dao;

import org.apache.ibatis.annotations.Param;

public interface EstilosMapper {

    /**
     * Método que guarda el estilo seleccionado
     *
     * @param pCodigo clave del style
     */
    public void guardarEstilo(@Param("codigo") Integer pCodigo);

    /**
     * Método que desactiva el estilo actual
     */
    public void desactivarEstiloActual();

    /**
     * Método que retorna el estilo activo de la tabla de estilos
     *
     * @return estilo activo
     */
    public String cargarEstilo();
}
