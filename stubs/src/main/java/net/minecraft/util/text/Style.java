// Stand-in for the game's Style (the real game is not part of this project): plain style data of a chat text.
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;

public class Style {
	public TextFormatting color;
	public Boolean bold, italic, underlined, strikethrough;
	public ClickEvent clickEvent;

	public Style func_150241_a(ClickEvent event) {
		clickEvent = event;
		return this;
	}

	public Style func_150238_a(TextFormatting color) {
		this.color = color;
		return this;
	}

	public Style func_150227_a(Boolean bold) {
		this.bold = bold;
		return this;
	}

	public Style func_150217_b(Boolean italic) {
		this.italic = italic;
		return this;
	}

	public Style func_150228_d(Boolean underlined) {
		this.underlined = underlined;
		return this;
	}

	public Style func_150225_c(Boolean strikethrough) {
		this.strikethrough = strikethrough;
		return this;
	}
}
