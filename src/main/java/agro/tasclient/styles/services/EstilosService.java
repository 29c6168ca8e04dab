package agro.tasclient.styles.services;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.styles.dao.EstilosMapper;

public class EstilosService {

	/**
	 * Método que devuelve el dao
	 *
	 * @return EstilosMapper
	 */
	private EstilosMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(EstilosMapper.class);
	}

	/**
	 * Método que guarda el estilo seleccionado dentro de una transacción
	 *
	 * @param pCodigo clave del style
	 */
	public void guardarEstilo(Integer pCodigo) {
		try {
			// Each write runs in its own transaction. On any failure it is rolled back and the
			// exception is only printed, so the caller is not told.
			TransactionManager.INSTANCE.begin();
			getDao().guardarEstilo(pCodigo);
			TransactionManager.INSTANCE.commit();
		} catch (Exception e) {
			TransactionManager.INSTANCE.rollback();
			e.printStackTrace();
		}
	}

	/**
	 * Método que desactiva el estilo actual
	 */
	public void desactivarEstiloActual() {
		try {
			TransactionManager.INSTANCE.begin();
			getDao().desactivarEstiloActual();
			TransactionManager.INSTANCE.commit();
		} catch (Exception e) {
			TransactionManager.INSTANCE.rollback();
			e.printStackTrace();
		}
	}

	/**
	 * Método que retorna el estilo activo de la tabla de estilos
	 *
	 * @return String
	 */
	public String cargarEstilo() {
		// Returns "" if the query throws. Otherwise it returns whatever the mapper returns. No
		// transaction is opened for this read.
		String estiloCargado = "";
		try {
			estiloCargado = getDao().cargarEstilo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return estiloCargado;
	}
}
