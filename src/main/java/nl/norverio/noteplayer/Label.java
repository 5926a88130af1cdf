/*
 * Plain data holder for a label with an id, a name, a color string and a description, each with a
 * getter and a setter and no validation. The adapters parse the color with Color.parseColor and
 * treat a null color as no color.
 */
package nl.norverio.noteplayer;

public class Label {

	private long id;
	private String name;
	private String color;
	private String description;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getColor() {
		return color;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
}
