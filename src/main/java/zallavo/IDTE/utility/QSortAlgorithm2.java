/*
 * Sorts string keys in place with a middle-pivot quicksort, swapping the Vector's elements at the
 * same indexes so each element stays with its key; sort returns that same Vector.
 */
package zallavo.IDTE.utility;

import java.util.Vector;

/**
 * Quicksort delle chiavi in ordine crescente; ogni elemento del Vector segue la propria chiave.
 */
public class QSortAlgorithm2
{
	public Vector sort(String[] keys, Vector elementi)
	{
		// Elementi needs at least keys.length entries; an empty keys array gives ultimo -1, so
		// nothing moves.
		quickSort(keys, elementi, 0, keys.length - 1);
		return elementi;
	}

	private void quickSort(String[] keys, Vector elementi, int primo, int ultimo)
	{
		if (primo >= ultimo)
			return;
		String pivot = keys[(primo + ultimo) / 2];
		int i = primo;
		int j = ultimo;
		while (i <= j)
		{
			while (keys[i].compareTo(pivot) < 0)
				i++;
			while (keys[j].compareTo(pivot) > 0)
				j--;
			if (i <= j)
			{
				scambia(keys, elementi, i, j);
				i++;
				j--;
			}
		}
		quickSort(keys, elementi, primo, j);
		quickSort(keys, elementi, i, ultimo);
	}

	private void scambia(String[] keys, Vector elementi, int i, int j)
	{
		String chiave = keys[i];
		keys[i] = keys[j];
		keys[j] = chiave;
		Object elemento = elementi.elementAt(i);
		elementi.setElementAt(elementi.elementAt(j), i);
		elementi.setElementAt(elemento, j);
	}
}
