/*
 * One result row made of cells, optionally carrying a PersonSearchPerson.
 */
package de.fenrivio.clixrestdto.search;

public class Row {

	/**
	 * No constructor sets person; only setPerson does.
	 */
	private PersonSearchPerson person;
	protected CellList cells;
	
	public Row(){}
	
	public Row(CellList cells) {
		this.cells = cells;
	}
	
	public CellList getCells() {
		return cells;
	}

	public PersonSearchPerson getPerson() {
		return person;
	}

	public void setPerson(PersonSearchPerson person) {
		this.person = person;
	}
	

}
