package server;

import java.util.Random;

/**
 * Cards of the server stand-in: the deck, the hand evaluator (best five of up to seven cards) and
 * the odds by simulation.
 *
 * A card is an int 0..51: rank c / 4 + 2 (2..14, the ace 14), suit c % 4.
 * Card codes, as the client gets them and shows them (each code is also the card's region name in
 * the Card and MinCard atlases, whose back is "beimian"): the rank 1..13 (1 ace, 11 jack, 12 queen,
 * 13 king) followed by one suit letter, s spades, h hearts, c clubs, d diamonds; e.g. "1s", "10h",
 * "13d". The client reads the rank as the number before the last character.
 * Hand types, the client's index into Constent.suit: 0 high card, 1 pair, 2 two pair, 3 three of a
 * kind, 4 straight, 5 flush, 6 full house, 7 four of a kind, 8 straight flush, 9 royal flush.
 */
public final class Cards {
	/** The number n of each hand type's text key "type"+n on the client (Constent.suitNames). */
	static final int[] NAMES = { 13, 1, 2, 3, 6, 8, 9, 10, 14, 15 };

	/** A hand's type, its rank for comparing (higher wins) and its best cards, most telling first. */
	static final class Hand {
		int type;
		long score;
		int[] cards;
	}

	private Cards() {
	}

	static int rank(int c) {
		return c / 4 + 2;
	}

	public static String code(int c) {
		return (rank(c) == 14 ? 1 : rank(c)) + "shcd".substring(c % 4, c % 4 + 1);
	}

	static int[] shuffled(Random rnd) {
		int[] d = new int[52];
		for (int i = 0; i < 52; i++) {
			d[i] = i;
		}
		for (int i = 51; i > 0; i--) {
			int j = rnd.nextInt(i + 1), t = d[i];
			d[i] = d[j];
			d[j] = t;
		}
		return d;
	}

	/** The best hand of the cards (any number from 1 to 7): every five of them are tried. */
	static Hand best(int[] cards) {
		if (cards.length <= 5) {
			return eval(cards);
		}
		Hand best = null;
		int n = cards.length;
		int[] five = new int[5];
		for (int a = 0; a < n; a++)
			for (int b = a + 1; b < n; b++)
				for (int c = b + 1; c < n; c++)
					for (int d = c + 1; d < n; d++)
						for (int e = d + 1; e < n; e++) {
							five[0] = cards[a];
							five[1] = cards[b];
							five[2] = cards[c];
							five[3] = cards[d];
							five[4] = cards[e];
							Hand h = eval(five);
							if (best == null || h.score > best.score) {
								best = h;
							}
						}
		return best;
	}

	/** Five cards or fewer; straights and flushes need five. */
	static Hand eval(int[] in) {
		int n = in.length;
		int[] count = new int[15];
		for (int c : in) {
			count[rank(c)]++;
		}
		// Most of a rank first, then the higher rank: AAKKQ, 99975, ...
		int[] c = in.clone();
		for (int i = 1; i < n; i++) {
			for (int j = i; j > 0 && key(c[j], count) > key(c[j - 1], count); j--) {
				int t = c[j];
				c[j] = c[j - 1];
				c[j - 1] = t;
			}
		}
		int first = count[rank(c[0])], second = n > first ? count[rank(c[first])] : 0;
		boolean flush = n == 5, straight = n == 5 && first == 1;
		for (int i = 1; i < n; i++) {
			flush &= c[i] % 4 == c[0] % 4;
		}
		boolean wheel = straight && rank(c[0]) == 14 && rank(c[1]) == 5;
		straight = straight && (wheel || rank(c[0]) - rank(c[4]) == 4);
		if (wheel) { // 5-4-3-2-A: the ace counts low
			int ace = c[0];
			System.arraycopy(c, 1, c, 0, 4);
			c[4] = ace;
		}
		Hand h = new Hand();
		h.type = straight && flush ? (rank(c[0]) == 14 ? 9 : 8) : first == 4 ? 7 : first == 3 && second == 2 ? 6
				: flush ? 5 : straight ? 4 : first == 3 ? 3 : first == 2 && second == 2 ? 2 : first == 2 ? 1 : 0;
		h.score = h.type;
		for (int i = 0; i < 5; i++) {
			h.score = h.score * 16 + (i >= n ? 0 : wheel && i == 4 ? 1 : rank(c[i]));
		}
		h.cards = c;
		return h;
	}

	private static int key(int card, int[] count) {
		return count[rank(card)] * 64 + rank(card) * 4 + card % 4;
	}

	/**
	 * Odds by simulation, the unknown cards dealt at random: [0..9] the chance that each hand type
	 * is the player's best at the river, [10] the chance to win (a tie counts as its share)
	 * against the given number of opponents.
	 */
	static double[] odds(int[] hole, int[] board, int opponents, Random rnd) {
		final int sims = 600;
		boolean[] known = new boolean[52];
		for (int c : hole) {
			known[c] = true;
		}
		for (int c : board) {
			known[c] = true;
		}
		int[] rest = new int[52 - hole.length - board.length];
		for (int c = 0, i = 0; c < 52; c++) {
			if (!known[c]) {
				rest[i++] = c;
			}
		}
		double[] odds = new double[11];
		int[] mine = new int[7], theirs = new int[7];
		System.arraycopy(hole, 0, mine, 0, 2);
		System.arraycopy(board, 0, mine, 2, board.length);
		System.arraycopy(board, 0, theirs, 2, board.length);
		int need = 5 - board.length;
		for (int s = 0; s < sims; s++) {
			int drawn = 0;
			for (int i = 0; i < need + 2 * opponents; i++) {
				int j = i + rnd.nextInt(rest.length - i), t = rest[i];
				rest[i] = rest[j];
				rest[j] = t;
			}
			for (int i = 0; i < need; i++) {
				mine[2 + board.length + i] = theirs[2 + board.length + i] = rest[drawn++];
			}
			Hand h = best(mine);
			odds[h.type]++;
			int ties = 1;
			boolean lost = false;
			for (int o = 0; o < opponents && !lost; o++) {
				theirs[0] = rest[drawn++];
				theirs[1] = rest[drawn++];
				long score = best(theirs).score;
				lost = score > h.score;
				ties += score == h.score ? 1 : 0;
			}
			odds[10] += lost ? 0 : 1.0 / ties;
		}
		for (int i = 0; i < 11; i++) {
			odds[i] /= sims;
		}
		return odds;
	}
}
