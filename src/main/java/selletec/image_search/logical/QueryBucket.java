/*
 * Keeps an ordered list of queries and calls update on every registered Observer after each add or
 * remove.
 */
package selletec.image_search.logical;

import java.util.ArrayList;
import java.util.List;

import selletec.image_search.normal.swingui.Observer;

import landevan.logical.LineDirection;

/**
 * 問い合わせを集めておくバケツ．中身が変わるたびに Observer に知らせる．
 * 行の方向は最初の問い合わせのもの．
 */
public class QueryBucket {
	private List<GSQuery> queries = new ArrayList<GSQuery>();
	private List<Observer> observers = new ArrayList<Observer>();

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	private void notifyObservers() {
		// Observers run in the order they were added; one added twice runs twice.
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).update();
		}
	}

	public int size() {
		return queries.size();
	}

	public GSQuery get(int index) {
		return queries.get(index);
	}

	public void add(GSQuery query) {
		queries.add(query);
		notifyObservers();
	}

	public void remove(int index) {
		queries.remove(index);
		notifyObservers();
	}

	public LineDirection getLineDirection() {
		// Reads the first query, so an empty bucket throws IndexOutOfBoundsException.
		return queries.get(0).getLineDirection();
	}
}
