package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * Stand-in for the PDF viewer (a renderer, not rebuilt here): load() takes the file as the shown
 * document, named in the view's content description, without drawing its pages. A missing file
 * throws.
 */
public class PDFView extends View {
	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File file;

		Configurator(File file) {
			this.file = file;
		}

		public Configurator defaultPage(int page) {
			return this;
		}

		public Configurator showMinimap(boolean show) {
			return this;
		}

		public Configurator enableSwipe(boolean enable) {
			return this;
		}

		/**
		 * Draws nothing, unlike the real viewer; it only sets the path as content description.
		 */
		public void load() {
			if (!file.isFile())
				throw new IllegalArgumentException("No such file: " + file);
			setContentDescription(file.getPath());
		}
	}
}
