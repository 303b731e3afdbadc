<!DOCTYPE html>
<!-- Stand-in: a sold-out raldeno item page. -->
<html lang="ja"><head><meta charset="utf-8"><title>Acne Studios デニムシャツ | raldeno</title></head>
<body>
<main id="content">
<a data-ffref="pp_infobrd" href="/jp/shopping/women/acne-studios/items.aspx">Acne Studios</a>
<h1><p>デニムシャツ</p></h1>
<p data-tstid="soldOut">完売しました</p>
</main>
</body></html>
