/*
 * Wraps the cells of one result row; the accessors use the plural name over the singular field
 * cell.
 */
package de.fenrivio.clixrestdto.search;

import java.util.List;

public class CellList {
	
		protected List<Cell> cell;
		
		public CellList(){}
		
		public CellList(List<Cell> cell) {
			this.cell = cell;
		}
		
		public List<Cell> getCells() {
			return cell;
		}
		
		public void setCells(List<Cell> cell) {
			this.cell = cell;
		}
		
}
