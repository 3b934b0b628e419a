package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.common.value.ScalarValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;

/**
 * Интерфейс для создания объектов Java-среды на основе описаний значений метаданных.
 */
public interface IValueFactory {

	/**
	 * Созданиет объект Java-среды на основе описания значения метаданных.
	 * 
	 * @param md
	 *            описание значения метаданных, на основе которого нужно создать объект в Java-среде.
	 * @return объект Java-среды. Не может быть {@code null}.
	 * @throws IllegalArgumentException
	 *             если переданное значение не поддерживается.
	 */
	Object createValue(Value md);
	
	/**
	 * Фабрика для создания простых значений из соответствующих значений метаданных. 
	 */
	public static final class ValueMetadataFactory implements IValueFactory {

		/**
		 * Stateless shared instance; the private constructor below keeps it the only one.
		 */
		public static final ValueMetadataFactory INSTANCE = new ValueMetadataFactory();
		
		private ValueMetadataFactory() {}

		@Override
		public Object createValue(Value md) {
			if (md instanceof ScalarValue) {
				return ((ScalarValue) md).getValue();
			}
			// Every non-scalar Value is rejected here. A null md also fails on this line, but with
			// NullPointerException from getClass().
			throw new IllegalArgumentException("Wrong value md " + md.getClass().getName());
		}
	}
}
